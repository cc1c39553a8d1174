package com.sollarex.bollan.component.screen;

import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.sollarex.bollan.GL2GameSurfaceRenderer;
import com.sollarex.bollan.OpenGLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

///온오프 버튼 구현 클래스
public class OnOffButton {
	//로깅 테그
	private static final String TAG="OnOffButton";
	
	//텍스처 인덱스
	private int[] itextIDs=new int[2];
	//버튼 모양
	public static final int TYPE_SMALL=1;
	/**
	 * The quad is fixed at 64×64 whatever type is used.
	 */
	public static final int TYPE_BIG=2;
	//on 이미지
	private int onImageID;
	//off 이미지
	private int offImageID;
	//버텍스 버퍼
	private FloatBuffer vertexBuffer;
	//드로리스트버퍼
	private ShortBuffer drawListBuffer;
	//좌표값
	private PointF position;
	//알파값
	private float alpha=1f;
	//버튼 크기
	private PointF dimension;
	//이벤트 발생 여부
	private boolean isStateChanged=false;
	/**
	 * isOn starts from the constructor argument. Every touch inside the button flips it.
	 */
	public boolean isOn=true;
	//렌더러 컨텍스트
	private GL2GameSurfaceRenderer renderer;
	//생성자
	public OnOffButton(GL2GameSurfaceRenderer renderer,PointF position,boolean isOn,int onImgID,int offImgID){
		//값 지정
		this.position=position;
		this.isOn=isOn;
		onImageID=onImgID;
		offImageID=offImgID;
		//버텍스 버퍼 초기화
		float[] vertices={
				-64f,0f,0f,1f,0f,
				-64f,-64f,0f,1f,1f,
				0f,-64f,0f,0f,1f,
				0f,0f,0f,0f,0f
		};
		vertexBuffer=ByteBuffer.allocateDirect(vertices.length*4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		vertexBuffer.put(vertices).position(0);
		//드로우 리스트 버퍼 초기화
		short[] drawList={0,1,2,0,2,3};
		drawListBuffer=ByteBuffer.allocateDirect(drawList.length*2).order(ByteOrder.nativeOrder()).asShortBuffer();
		drawListBuffer.put(drawList).position(0);
		//텍스처 초기화
		loadTexture(renderer);
	}
	
	//텍스처 로드
	public void loadTexture(GL2GameSurfaceRenderer renderer){
		// Slot 0 holds the on image and slot 1 the off image. draw() picks between them by isOn.
		itextIDs[0]=OpenGLUtils.LoadTexture(BitmapFactory.decodeResource(renderer.context.getResources(), onImageID),true);
		itextIDs[1]=OpenGLUtils.LoadTexture(BitmapFactory.decodeResource(renderer.context.getResources(), offImageID),true);
	}
	
	//스테이트 체인지 여부 반환
	public boolean getIsStateChanged(){
		return isStateChanged;
	}
	
	//온오프 상태 반환
	public boolean getIsOn(){
		return isOn;
	}
	
	//업데이트
	public void update(){
		// isStateChanged lasts one frame. Callers must read it before update() clears it.
		isStateChanged=false;
	}
	
	//이벤트 처리
	public void onTouchEvent(PointF location){
		//범위 안에서 클릭시 on/off반전 및 이벤트 발생
		if(location.x>position.x&&location.x<position.x+70 && location.y>position.y&&location.y<position.y+70){
			// Each touch inside toggles the state, so two touches in the same frame cancel out but
			// still leave isStateChanged true. The hit box is 70 units square and strict at the
			// edges.
			isOn=!isOn;
			isStateChanged=true;
		}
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
		Matrix.translateM(renderer.m_fIdentity, 0, -position.x, -position.y, 1f);
		Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fViewMatrix, 0, renderer.m_fIdentity, 0);
		Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fProjMatrix, 0, renderer.m_fVPMatrix, 0);
		GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1,false,renderer.m_fVPMatrix,0);
		//블렌딩 설정
		GLES20.glEnable(GLES20.GL_BLEND);
		
		//텍스처 적용
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		// glActiveTexture(GL_TEXTURE0) above matches the sampler value 0 set just below.
		if(isOn)
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, itextIDs[0]);
		else
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, itextIDs[1]);
		GLES20.glUniform1i(renderer.iTexLoc, 0);
		//사각형 그리기
		GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, drawListBuffer);
	}
	
	//파괴
	public void destroy(){
		// itextIDs is not cleared, so loadTexture can refill the same array after destroy.
		GLES20.glDeleteTextures(2, itextIDs, 0);
		vertexBuffer=null;
		drawListBuffer=null;
	}
}
