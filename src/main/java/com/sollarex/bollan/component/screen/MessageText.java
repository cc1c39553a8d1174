package com.sollarex.bollan.component.screen;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;

import com.sollarex.bollan.GL2GameSurfaceRenderer;
import com.sollarex.bollan.OpenGLUtils;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

//메세지 팝업 텍스트 구현 클래스
public class MessageText {
	//로깅 테그
	private static final String TAG="MessageText";
	
	//텍스처 인덱스
	private int[] itextIDs=new int[1];
	//페인트
	private Paint txtPaint;
	
	//버텍스 버퍼
	private FloatBuffer vertexBuffer;
	//드로리스트 버퍼
	private ShortBuffer drawListBuffer;
	
	//텍스처 비트맵
	private Bitmap textureBitmap;
	//캔버스
	private Canvas bmpCanvas;
	
	//위치 값(닷으로 저장)
	public float x=0,y=0;
	
	//생성자
	public MessageText(GL2GameSurfaceRenderer renderer,float x,float y,String text){
		//좌표값 저장
		this.x=x;
		// The bitmap is 512×256 pixels, while the quad is built from (0,0) to (256,512).
		this.y=y;
		//버텍스 버퍼 초기화
		vertexBuffer=OpenGLUtils.createVertexBuffer(0f,0f,256f,512f);
		//드로우 리스트 버퍼 초기화
		drawListBuffer=OpenGLUtils.createDrawListBuffer();
		//페인트 초기화
		txtPaint=new Paint(Paint.ANTI_ALIAS_FLAG |Paint.LINEAR_TEXT_FLAG);
		txtPaint.setTextSize(32f);
		txtPaint.setAntiAlias(true);
		//페인트 색상 지정
		txtPaint.setColor(Color.parseColor("#ffffff"));
		
		//텍스처 비트맵 생성
		textureBitmap=Bitmap.createBitmap(512, 256, Bitmap.Config.ARGB_8888);
		textureBitmap.eraseColor(Color.argb(0, 0, 0, 0));
		//캔버스 생성
		bmpCanvas=new Canvas();
		bmpCanvas.setBitmap(textureBitmap);
		//텍스처 그리기
		Rect dimension=new Rect();
		// Text made only of newlines splits into an empty array, so textList[0] below throws.
		// Empty text gives one line of height 0.
		String[] textList=text.split("\n"); 
		txtPaint.getTextBounds(textList[0], 0, textList[0].length(), dimension);
		//줄 높이는 첫 줄 기준
		float lineHeight=dimension.height();
		// This centres the block of lines around y=100. Adding lineHeight puts the first baseline
		// one line down, because drawText takes y as the baseline. Example: with 2 lines of height
		// 23, the block is 46+5 = 51 tall, so yStart = 100-25.5+23 = 97.5 and the second line is
		// at 125.5.
		float yStart=100f-(((dimension.height()*textList.length)+((textList.length-1)*5f))/2f)+lineHeight;
		for(int i=0;i<textList.length;i++){
			txtPaint.getTextBounds(textList[i], 0, textList[i].length(), dimension);
			// Each line is centred horizontally inside a 400-pixel span, not across the full
			// 512-pixel width.
			float textX=(400-dimension.width())/2;
			float textY=(yStart+((lineHeight+5f)*i));
			Log.d(TAG, "textY"+textY);
			bmpCanvas.drawText(textList[i], textX, textY, txtPaint);
		}
		
		//텍스처 초기화
		loadTexture(renderer);
	}
	
	//텍스처 로드
	public void loadTexture(GL2GameSurfaceRenderer renderer){
		// The bitmap must be fully drawn before upload. Later canvas drawing does not reach the
		// texture without another load.
		itextIDs[0]=OpenGLUtils.LoadTexture(textureBitmap,false);
	}
	
	//그리기
	public void draw(GL2GameSurfaceRenderer renderer){
		//버텍스 버퍼 내용을 쉐이더로 전달
		//버텍스 좌표 정보
		vertexBuffer.position(0);
		GLES20.glVertexAttribPointer(renderer.iPosition, 3, GLES20.GL_FLOAT, false, 4*5, vertexBuffer);
		//텍스처 좌표 정보
		vertexBuffer.position(3);
		GLES20.glVertexAttribPointer(renderer.iTexCoords, 2, GLES20.GL_FLOAT, false, 4*5, vertexBuffer);
		//행렬 전달
		Matrix.setIdentityM(renderer.m_fIdentity,0);
		Matrix.translateM(renderer.m_fIdentity, 0, -x, -y, 1f);
		Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fViewMatrix, 0, renderer.m_fIdentity, 0);
		Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fProjMatrix, 0, renderer.m_fVPMatrix, 0);
		GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1,false,renderer.m_fVPMatrix,0);
		
		
		//텍스처 적용
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, itextIDs[0]);
		GLES20.glUniform1i(renderer.iTexLoc, 0);
		//사각형 그리기
		GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, drawListBuffer);
	}
	
	//파괴
	public void destroy(){
		GLES20.glDeleteTextures(1, itextIDs,0);
		itextIDs=null;
		// After recycle the bitmap cannot be redrawn or reloaded, so loadTexture must not be
		// called after destroy.
		textureBitmap.recycle();
		vertexBuffer=null;
		drawListBuffer=null;
	}
}
