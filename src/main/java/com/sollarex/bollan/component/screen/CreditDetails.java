/*
 * Builds three textured quads (a 1024×256 logo and two 512-wide images, 1024 and 32 tall) and
 * draws them at fixed offsets from one movable position. The constructor fills direct vertex and
 * index buffers and then uploads three bitmaps as GL textures, so it must run while a GL context
 * is current. Each draw repeats the same steps for every quad: point the position and
 * texture-coordinate attributes at an interleaved buffer, build the matrix in the renderer's
 * shared scratch arrays, bind a texture, then draw six indices. Callers move the whole group
 * through position, and destroy releases the textures and buffers.
 */
package com.sollarex.bollan.component.screen;

import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.sollarex.bollan.GL2GameSurfaceRenderer;
import com.sollarex.bollan.OpenGLUtils;
import com.sollarex.bollan.R;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

//크레딧 애니메이션 안의 구성요소 구현 클래스
public class CreditDetails {
	//로깅 테그
	private static final String TAG="CreditDetails";
	
	//텍스처 인덱스
	private int[] itextIDs=new int[3];
	
	//높이
	public float height=1205f;
	//알파값
	private float alpha=1.0f;
	//좌표값
	public PointF position;
	
	
	//버텍스 버퍼
	private FloatBuffer logoVertexBuffer;
	private FloatBuffer name1VertexBuffer;
	private FloatBuffer name2VertexBuffer;
	//드로리스트버퍼
	private ShortBuffer drawListBuffer;
	//생성자
	public CreditDetails(GL2GameSurfaceRenderer renderer,PointF position){
		//좌표값 저장
		this.position=position;
		
		//버텍스 버퍼 초기화
		//버텍스 버퍼(logo)
		float[] logoVertices={
				-1024f,0f,0f,1f,0f,
				-1024f,-256f,0f,1f,1f,
				0f,-256f,0f,0f,1f,
				0f,0f,0f,0f,0f
		};
		// Four vertices of five floats each (x, y, z, u, v) give 20 floats × 4 bytes = 80 bytes;
		// the direct, native-order buffer is what GL reads from.
		logoVertexBuffer=ByteBuffer.allocateDirect(logoVertices.length*4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		// Resetting to position 0 makes later reads start at the first vertex.
		logoVertexBuffer.put(logoVertices).position(0);
		//버텍스 버퍼(name1)
		float[] name1Vertices={
				-512f,0f,0f,1f,0f,
				-512f,-1024f,0f,1f,1f,
				0f,-1024f,0f,0f,1f,
				0f,0f,0f,0f,0f
		};
		name1VertexBuffer=ByteBuffer.allocateDirect(name1Vertices.length*4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		name1VertexBuffer.put(name1Vertices).position(0);
		//버텍스 버퍼(name2)
		float[] name2Vertices={
				-512f,0f,0f,1f,0f,
				-512f,-32f,0f,1f,1f,
				0f,-32f,0f,0f,1f,
				0f,0f,0f,0f,0f
		};
		name2VertexBuffer=ByteBuffer.allocateDirect(name1Vertices.length*4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		name2VertexBuffer.put(name2Vertices).position(0);
		//드로우 리스트 버퍼 초기화
		short[] drawList={0,1,2,0,2,3};
		// Two triangles (0,1,2) and (0,2,3) cover each quad; 6 shorts × 2 bytes = 12 bytes. All
		// three quads share this index list.
		drawListBuffer=ByteBuffer.allocateDirect(drawList.length*2).order(ByteOrder.nativeOrder()).asShortBuffer();
		drawListBuffer.put(drawList).position(0);
		
		//텍스처 초기화
		loadTexture(renderer);
	}
	
	//텍스처 로드
	public void loadTexture(GL2GameSurfaceRenderer renderer){
		// Slot order matters: draw binds slot 0 for the logo, slot 1 for the first name and slot 2
		// for the second.
		itextIDs[0]=OpenGLUtils.LoadTexture(BitmapFactory.decodeResource(renderer.context.getResources(), R.drawable.credit_logo),true);
		itextIDs[1]=OpenGLUtils.LoadTexture(BitmapFactory.decodeResource(renderer.context.getResources(), R.drawable.credit_name_1),true);
		itextIDs[2]=OpenGLUtils.LoadTexture(BitmapFactory.decodeResource(renderer.context.getResources(), R.drawable.credit_name_2),true);
	}
	
	//그리기
	public void draw(GL2GameSurfaceRenderer renderer){
		//로고
		//버텍스 버퍼 내용을 쉐이더로 전달
		//버텍스 좌표 정보
		logoVertexBuffer.position(0);
		// A stride of 4*5 = 20 bytes steps one whole vertex; xyz is read from float offset 0.
		GLES20.glVertexAttribPointer(renderer.iPosition, 3, GLES20.GL_FLOAT, false, 4*5, logoVertexBuffer);
		//텍스처 좌표 정보
		logoVertexBuffer.position(3);
		// Moving the buffer to float 3 lets the same interleaved data feed u and v.
		GLES20.glVertexAttribPointer(renderer.iTexCoords, 2, GLES20.GL_FLOAT, false, 4*5, logoVertexBuffer);
		//행렬 전달
		Matrix.setIdentityM(renderer.m_fIdentity,0);
		// The model offset is the negated position shifted by 27 on x; for example, position (100,
		// 40) gives a translation of (-73, -40).
		Matrix.translateM(renderer.m_fIdentity, 0, -(position.x-27f), -(position.y), 1f);
		// This overwrites the renderer's shared VP array, so each quad must upload it before the
		// next quad rebuilds it.
		Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fViewMatrix, 0, renderer.m_fIdentity, 0);
		// The result is projection × view × model.
		Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fProjMatrix, 0, renderer.m_fVPMatrix, 0);
		GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1,false,renderer.m_fVPMatrix,0);
		//텍스처 적용
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, itextIDs[0]);
		// The sampler reads texture unit 0.
		GLES20.glUniform1i(renderer.iTexLoc, 0);
		//사각형 그리기
		GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, drawListBuffer);
		//이름 1
		//버텍스 버퍼 내용을 쉐이더로 전달
		//버텍스 좌표 정보
		name1VertexBuffer.position(0);
		GLES20.glVertexAttribPointer(renderer.iPosition, 3, GLES20.GL_FLOAT, false, 4*5, name1VertexBuffer);
		//텍스처 좌표 정보
		name1VertexBuffer.position(3);
		GLES20.glVertexAttribPointer(renderer.iTexCoords, 2, GLES20.GL_FLOAT, false, 4*5, name1VertexBuffer);
		//알파값 설정
		GLES20.glUniform1f(renderer.iAlpha, alpha);
		//행렬 전달
		Matrix.setIdentityM(renderer.m_fIdentity,0);
		// The first name sits 225 along x and 165 along y from position.
		Matrix.translateM(renderer.m_fIdentity, 0, -(position.x+225f), -(position.y+165f), 1f);
		Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fViewMatrix, 0, renderer.m_fIdentity, 0);
		Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fProjMatrix, 0, renderer.m_fVPMatrix, 0);
		GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1,false,renderer.m_fVPMatrix,0);
		//블렌딩 설정
		GLES20.glEnable(GLES20.GL_BLEND);
		//텍스처 적용
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, itextIDs[1]);
		GLES20.glUniform1i(renderer.iTexLoc, 0);
		//사각형 그리기
		GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, drawListBuffer);
		//이름 2
		//버텍스 버퍼 내용을 쉐이더로 전달
		//버텍스 좌표 정보
		name2VertexBuffer.position(0);
		GLES20.glVertexAttribPointer(renderer.iPosition, 3, GLES20.GL_FLOAT, false, 4*5, name2VertexBuffer);
		//텍스처 좌표 정보
		name2VertexBuffer.position(3);
		GLES20.glVertexAttribPointer(renderer.iTexCoords, 2, GLES20.GL_FLOAT, false, 4*5, name2VertexBuffer);
		//알파값 설정
		GLES20.glUniform1f(renderer.iAlpha, alpha);
		//행렬 전달
		Matrix.setIdentityM(renderer.m_fIdentity,0);
		// The second name keeps that x offset but sits 1195 along y, which is 1030 past the first
		// name's 165, just beyond that image's 1024-unit height.
		Matrix.translateM(renderer.m_fIdentity, 0, -(position.x+225f), -(position.y+1195f), 1f);
		Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fViewMatrix, 0, renderer.m_fIdentity, 0);
		Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fProjMatrix, 0, renderer.m_fVPMatrix, 0);
		GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1,false,renderer.m_fVPMatrix,0);
		//블렌딩 설정
		GLES20.glEnable(GLES20.GL_BLEND);
		//텍스처 적용
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, itextIDs[2]);
		GLES20.glUniform1i(renderer.iTexLoc, 0);
		//사각형 그리기
		GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, drawListBuffer);
	}
	
	//파괴
	public void destroy(){
		// Deletes all three texture names in one call; the fields are then nulled, so draw or
		// loadTexture after destroy throws a NullPointerException.
		GLES20.glDeleteTextures(3, itextIDs, 0);
		itextIDs=null;
		logoVertexBuffer=null;
		name1VertexBuffer=null;
		name2VertexBuffer=null;
		drawListBuffer=null;
	}
	
}
