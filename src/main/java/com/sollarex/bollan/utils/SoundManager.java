package com.sollarex.bollan.utils;

import android.annotation.TargetApi;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;
import android.util.Log;

import com.sollarex.bollan.GL2GameSurfaceRenderer;
import com.sollarex.bollan.GameActivity;
import com.sollarex.bollan.R;

/**
 * Short effects use a SoundPool and looping background music uses a MediaPlayer. Whether the sound
 * and music settings are on is read from renderer.dataSource each time.
 */
public class SoundManager
{
    // *** Sound variables *** //
	
    private int soundLoadCount = 0;
    public boolean isObjectSoundLoading = false;
    public boolean isObjectSoundLoadComplete = false;
    
	public static final int SOUND_GROUP_COMMON = 1;
	public static final int SOUND_GROUP_SCREEN = 2;
	public static final int SOUND_GROUP_PLAY = 3; 
	
	private SoundPool soundPool;
	
	private static final String TAG = "SoundManager";
	
	public int backgroundSoundID;
	public int bombBlastSoundID;
	public int balloonPopSoundID;
	public int arrowSoundID;
	public int buttonSoundID;
	public int gameOverSoundID;

	private GL2GameSurfaceRenderer renderer;

	private MediaPlayer mediaPlayer;
	
	// current Background sound ID  
	private int curBackgroundSoundID = -1;
	
	
	public SoundManager(GL2GameSurfaceRenderer renderer) 
    {
		this.renderer = renderer;
    	// SoundPool.Builder needs API 21. Older devices use the constructor; both allow at most 10
    	// streams at once.
    	if (Build.VERSION.SDK_INT >= 21)
    		createNewSoundPool();
    	else
    		createOldSoundPool();
    }

	@TargetApi(21)
	protected void createNewSoundPool(){
		AudioAttributes attributes = new AudioAttributes.Builder()
				.setUsage(AudioAttributes.USAGE_GAME)
				.setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
				.build();
		soundPool = new SoundPool.Builder()
				.setAudioAttributes(attributes)
				.setMaxStreams(10)
				.build();
		
		setSoundPoolLoadCompleteListener();
	}

	protected void createOldSoundPool(){
		soundPool  = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
		setSoundPoolLoadCompleteListener();
	}
	
	private void setSoundPoolLoadCompleteListener()
	{
		soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener()
        {
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) 
            {

                // A failed load never decrements the count, so isObjectSoundLoadComplete then
                // never becomes true for that group.
                if (status != 0)
                {
                    Log.e("SOUND LOAD", " Sound ID: " + sampleId
                            + " Failed to load.");
                }
                else
                {
                    Log.i("SOUND LOAD", " Sound ID: " + sampleId + " loaded.");
                    soundLoadCount--; 
                    if (soundLoadCount == 0)
                    {
                        isObjectSoundLoading = false;
                        isObjectSoundLoadComplete = true; 
                    }
                }
            }
        });
	}
	
	// Use this method for playing background music.
	public void loadAndPlayBackgroundSound(final int resourceID)
	{
		// This does nothing while music is off or the same resource is already current. The ID is
		// stored after the stop call, which resets it to -1 when a player exists.
		if (renderer.dataSource.getIsBackGroundSoundOn() && (curBackgroundSoundID != resourceID))
		{
			stopBackgroundSound();
			curBackgroundSoundID = resourceID; 
			// put call to sound creation at UI thread. 
			((GameActivity)(renderer.context)).runOnUiThread(new Runnable() 
			{
				public void run() 
				{
					// MediaPlayer.create returns null if it fails, which would throw on the next
					// line. The player comes back already prepared.
					mediaPlayer = MediaPlayer.create(renderer.context,resourceID);
					mediaPlayer.setVolume(0.7f, 0.7f);
					setMediaPlayerListeners();
				}
			});
		}
	}
	
	
	public void stopBackgroundSound(){
        if (mediaPlayer != null) {
			Log.d(TAG, "stopping sound");
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
			// Resetting this lets the same track be started again after it was stopped.
			curBackgroundSoundID = -1;
        }
	}
	
	// *** sound functions *** //
	
    // Use this method to load sounds
    public void loadSounds(int screenToLoad)
    {
    	switch (screenToLoad)
		{
		case SOUND_GROUP_PLAY:
			Log.d(TAG, "SOUND_GROUP_PLAY");
			// This must equal the number of load calls that follow, or the completion flags will
			// never be set.
			soundLoadCount = 6;
            isObjectSoundLoading = true;
            isObjectSoundLoadComplete = false; 
			balloonPopSoundID = soundPool.load(renderer.context, R.raw.balloon_pop_sound, 1);
			backgroundSoundID = soundPool.load(renderer.context, R.raw.background_sound, 1);
			arrowSoundID = soundPool.load(renderer.context, R.raw.arrow_sound, 1);
			buttonSoundID = soundPool.load(renderer.context, R.raw.button_sound, 1);
			bombBlastSoundID = soundPool.load(renderer.context, R.raw.bomb_blast_sound, 1);
			gameOverSoundID = soundPool.load(renderer.context, R.raw.game_over, 1);
			break;
		case SOUND_GROUP_COMMON:
			break;
		case SOUND_GROUP_SCREEN:
			break;
		default:
			
			break;
		}
    }
    
    // Use this method to unload sounds
    public void unloadSounds(int screenToLoad)
    {
    	switch (screenToLoad)
		{
		case SOUND_GROUP_PLAY:
			soundPool.unload(backgroundSoundID);
			soundPool.unload(balloonPopSoundID);
			soundPool.unload(arrowSoundID);
			soundPool.unload(buttonSoundID);
			soundPool.unload(bombBlastSoundID);
			soundPool.unload(gameOverSoundID);
			break;
		case SOUND_GROUP_COMMON:
			break;
		case SOUND_GROUP_SCREEN:
			break;
		default:
			break;
		}
    }
    
    /*             Sound volume values between 0.0 - 1.0      */
    
    // Use this method to play sounds
    public int playSound(int soundID, boolean loop, float volume)
    {
    	int streamID = 0;
    	// Only the upper bound of the volume is clamped, and values below 0 pass through
    	// unchanged.
    	if (volume > 1)
    		volume = 1;
    	
    	if (renderer.dataSource.getIsSoundOn())
    	{
	    	if(loop)
	    	{
	    		// A loop count of -1 loops forever. This returns 0 when sound is off or playback
	    		// fails; otherwise it returns the stream ID needed for pause, resume and stop.
	    		streamID = soundPool.play(soundID, volume, volume, 0, -1, 1); // return stream ID
	    	}
	    	else
	    	{
	    		streamID = soundPool.play(soundID, volume, volume, 0, 0, 1);
	    	}
    	}
    	return streamID;
    }
    
    // Use this method to pause a sound
    public void pauseSound(int stream_id)
    {
    	soundPool.pause(stream_id);
    }

    // Use this method to resume a sound
    public void resumeSound(int stream_id)
    {
    	soundPool.resume(stream_id);
    }

    // Use this method to stop a sound from playing
    public void stopSound(int stream_id)
    {
    	soundPool.stop(stream_id);
    }
	
    // Setup and attach methods for media player
	private void setMediaPlayerListeners()
    {
    	// Whether this listener fires depends on when the player finishes preparing relative to
    	// being set here. It turns on looping and starts playback.
    	mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
        {
        	public void onPrepared(MediaPlayer mp)
            {
        		mp.setLooping(true);
        		mp.start();
            }
        });
    }
	
	// *** end of sound methods ***//
}
