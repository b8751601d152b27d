/*
 * Base for a source of game events that fans each event out to registered listeners, while
 * subclasses define loading, saving, starting and result handling. Each notify method captures its
 * arguments in one Runnable per listener and posts it to a Handler, so listeners run later on the
 * thread whose Looper the Handler was created with, not on the caller's thread. The listener list
 * is guarded by synchronizing on this instance, both when it changes and while events are posted.
 */
package com.selletro.gamecenter;

import android.os.Handler;

import java.io.Serializable;
import java.util.ArrayList;

public abstract class GameEventNotifier {
	public interface GameEventListener{
		void onReady();
		void onText(String result,boolean input);		
		void onSuccess();
		void onFailure();
		void onValue(Integer value);
		void onFlag(boolean value);
		boolean onData(int code, Serializable result);
		void onList(ArrayList<Integer> list,Integer indLocal,Integer indRemote);
	}
	private ArrayList<GameEventListener> listeners=new ArrayList<GameEventListener>();
	/**
	 * Created with no arguments, so it binds to the Looper of the thread that constructs the
	 * notifier; that thread must have a Looper or construction fails.
	 */
	private Handler handler=new Handler();
	
	public abstract String lookupString(int msg);
		
	public abstract void onFailure(int code,int msg,Integer param);

	public abstract void load();

	public abstract void save(Serializable data,boolean forced);
	
	public abstract void onResult(int code,int msg,Integer result);		

	protected void notifyListeners(final int code, final Serializable result) {
		synchronized (this) {
			// One Runnable is posted for each listener registered at this moment; a listener
			// removed afterwards still receives the events already posted for it.
			for(final GameEventListener l:listeners){
				handler.post(new Runnable(){
					@Override
					public void run() {
						l.onData(code,result);						
					}});
			}					
		}				
	}

	public void addListener(GameEventListener listener) {
		synchronized (this) {
			// Adding the same listener twice is ignored, so each listener gets one callback per
			// event.
			if (!listeners.contains(listener))
				listeners.add(listener);
		}				
	}

	public void removeListener(GameEventListener listener) {
		synchronized (this) {
			listeners.remove(listener);
		}				
	}
	
	protected void notifyStarted() {
		synchronized (this) {
			for(final GameEventListener l:listeners){
				handler.post(new Runnable(){
					@Override
					public void run() {
						l.onReady();						
					}});
			}					
		}		
	}

	protected void notifyListeners(final String result,final boolean input) {
		synchronized (this) {
			for(final GameEventListener l:listeners){
				handler.post(new Runnable(){
					@Override
					public void run() {
						l.onText(result,input);						
					}});
			}					
		}				
	}
	
	protected void notifyCompleted() {
		synchronized (this) {
			for(final GameEventListener l:listeners){
				handler.post(new Runnable(){
					@Override
					public void run() {
						// Unlike most callbacks here, an exception thrown by onSuccess is caught
						// and printed, so it does not propagate out of the posted Runnable.
						try{
							l.onSuccess();
						}catch(Exception ex){
							ex.printStackTrace();
						}
					}});
			}					
		}				
	}

	protected void notifyCancelled() {
		synchronized (this) {
			for(final GameEventListener l:listeners){
				handler.post(new Runnable(){
					@Override
					public void run() {
						try{
							// onFailure gets the same treatment: a thrown exception is printed and
							// the remaining posted callbacks still run.
							l.onFailure();
						}catch(Exception ex){
							ex.printStackTrace();
						}
					}});
			}					
		}				
	}

	public abstract void start();

	protected void notifyListeners(final int result) {
		synchronized (this) {
			for(final GameEventListener l:listeners){
				handler.post(new Runnable(){
					@Override
					public void run() {
						l.onValue(result);						
					}});
			}					
		}				
	}

	protected void notifyListeners(final ArrayList<Integer> result,final Integer indLocal,final Integer indRemote) {
		synchronized (this) {
			for(final GameEventListener l:listeners){
				handler.post(new Runnable(){
					@Override
					public void run() {
						l.onList(result,indLocal,indRemote);						
					}});
			}					
		}				
	}

	protected void notifyListeners(final boolean result) {
		synchronized (this) {
			for(final GameEventListener l:listeners){
				handler.post(new Runnable(){
					@Override
					public void run() {
						l.onFlag(result);						
					}});
			}					
		}				
	}
}
