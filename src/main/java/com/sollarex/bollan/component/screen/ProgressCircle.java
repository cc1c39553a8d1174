package com.sollarex.bollan.component.screen;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;

import com.sollarex.bollan.GL2GameSurfaceRenderer;
import com.sollarex.bollan.OpenGLUtils;
import com.sollarex.bollan.data.TextureSource;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

//회전하는 진행 표시 원 구현 클래스
public class ProgressCircle {
	//로깅 테그
	private static final String TAG="ProgressCircle";
	
	//텍스처 인덱스
	public int imgID;
	
	//버텍스 버퍼
	private FloatBuffer vertexBuffer;
	//드로리스트버퍼
	private ShortBuffer drawListBuffer;
	//알파값
	private float alpha=1f;
	private float angleDegree=0f;
	private float scale=1f;
	//좌표 및 렌더러
	public PointF position;
	private GL2GameSurfaceRenderer renderer;
	//생성자
	public ProgressCircle(GL2GameSurfaceRenderer renderer,PointF pos){
		Log.d(TAG,"ProgressCircle created");
		//값 지정
		this.renderer=renderer;
		//버텍스 버퍼 생성 후 전달
		position=new PointF(pos.x,pos.y);
		// The quad is centred on the origin, from -32 to 32, so the rotation spins it in place.
		vertexBuffer=OpenGLUtils.createVertexBuffer(-32f,-32f,32f,32f);
		drawListBuffer=OpenGLUtils.createDrawListBuffer();
	}
	
	//업데이트
	public void update(){
		// The angle grows 5 degrees per update and is never wrapped. rotateM accepts any degree
		// value.
		angleDegree+=5f;
	}
	
	//그리기
	public void draw(GL2GameSurfaceRenderer renderer){
		//알파값 지정
		GLES20.glUniform1f(renderer.iAlpha, alpha);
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
		// Rotating after the translate in this call order applies the spin to the model first, so
		// it stays centred on position.
		Matrix.rotateM(renderer.m_fIdentity, 0, angleDegree, 0f, 0f, 1f);
		Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fViewMatrix, 0, renderer.m_fIdentity, 0);
		Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fProjMatrix, 0, renderer.m_fVPMatrix, 0);
		GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1,false,renderer.m_fVPMatrix,0);
		
		//텍스처 적용
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, renderer.textureSource.progressWindowScreenTextures[TextureSource.PROGRESS_CIRCLE]);
		GLES20.glUniform1i(renderer.iTexLoc, 0);
		//사각형 그리기
		GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, drawListBuffer);
	}
	
	//파괴
	public void destroy(){
		vertexBuffer=null;
		drawListBuffer=null;
	}
}
