package com.sollarex.bollan.component.screen;

import android.graphics.PointF;
import android.util.Log;

import com.sollarex.bollan.GL2GameSurfaceRenderer;

//투명 버튼 구현 클래스
//영역만 있고 이미지가 없는 버튼
public class InvisibleButton {
	//로깅 테그
	private static final String TAG="InvisibleButton";
	
	//터치 상태
	private boolean isTouched=false;
	//좌표
	private PointF position;
	//크기
	private PointF dimension;
	
	//렌더러
	private GL2GameSurfaceRenderer renderer;
	
	//생성자
	public InvisibleButton(GL2GameSurfaceRenderer renderer,PointF position,PointF dimension){
		//렌더러 저장
		this.renderer=renderer;
		
		// The button has no texture or vertex data. Only its rectangle is used, for hit testing.
		Log.d(TAG, "InvisibleButton created");
		
		//값 설정
		this.position=position;
		this.dimension=dimension;
	}
	
	//터치 상태 반환
	public boolean getIsTouched(){
		return isTouched;
	}
	
	//업데이트
	public void update(){
		// The touch flag lasts one frame. Read getIsTouched before update() clears it.
		isTouched=false;
	}
	
	//이벤트 처리
	public void onTouchEvent(PointF location){
		//터치에 맞춘 판정
		if(location.x>position.x&&location.x<position.x+dimension.x && location.y>position.y&&location.y<position.y+dimension.y){
			//버튼 효과음 재생
			if(renderer.dataSource.getIsSoundOn())
				renderer.soundManager.playSound(renderer.soundManager.buttonSoundID, false, 1f);
			// The bounds are strict, so a touch exactly on an edge does not count. The sound plays
			// only when sound is turned on.
			isTouched=true;
			Log.d(TAG,"touched");
		}
	}
	
}
