/*
 * Base for a multiplayer source with two audiences: MultiplayerListener objects get named values,
 * flags, byte payloads and room updates, while MessageHandler objects get incoming messages,
 * through onMessage from dispatchMessage and onFinalMessage from dispatchRoomMessage. Subclasses
 * implement joining rooms, sending and result handling, and they call these protected methods.
 * Each delivery is posted to a Handler as one Runnable per registered receiver, so callbacks run
 * later on the thread that constructed the notifier. Both lists are guarded by synchronizing on
 * this instance.
 */
package com.selletro.gamecenter;

import android.os.Handler;

import java.util.ArrayList;

public abstract class MultiplayerNotifier {
	public interface MultiplayerListener{
		void onValue(String name,String mime);
		void onFlag(String name,boolean value);
		void onBytes(String name,byte[] data);
		void onRoom(String name, ArrayList<String> partIds, String self, Integer result);
	}
	public interface MessageHandler{
		boolean onMessage(String roomId, ArrayList<String> participantIds, String senderId, byte[] data);
		boolean onFinalMessage(String roomId, ArrayList<String> participantIds, String senderId, byte[] data);
	}
	private ArrayList<MultiplayerListener> listeners=new ArrayList<MultiplayerListener>();
	/**
	 * Protected, unlike the listener list, so subclasses can reach the registered handlers
	 * directly.
	 */
	protected ArrayList<MessageHandler> messageHandlers=new ArrayList<MessageHandler>();
	/**
	 * Created without a Looper argument, so the constructing thread must have a Looper.
	 */
	private Handler handler=new Handler();
	
	public abstract String lookupValue(String name,String mime);

	public abstract void joinRoom(final String message);
		
	public abstract void sendMessage(String playId,String tag,byte[] data);

	public abstract void onFailure(int code,int msg,Integer param);

	public abstract void onResult(int code,int msg,Integer result);		

	/**
	 * Passes the room name, participant ids, self value and result unchanged to each listener's
	 * onRoom; the list is shared rather than copied, so later changes to it are visible to
	 * callbacks that have not yet run.
	 */
	protected void notifyListeners(final String id,final ArrayList<String> partIds,final String self,final Integer result) {
		synchronized (this) {
			for(final MultiplayerListener l:listeners){
				handler.post(new Runnable(){
					@Override
					public void run() {
						l.onRoom(id,partIds, self,result);						
					}});
			}					
		}				
	}

	protected void dispatchMessage(final String roomId, final ArrayList<String> participantIds, final String sender, final byte[] data) {
		synchronized (this) {
			// The data array is handed to every handler as the same reference, so a handler that
			// modifies it affects the handlers that run after it.
			for(final MessageHandler l:messageHandlers){
				handler.post(new Runnable(){
					@Override
					public void run() {
						l.onMessage(roomId, participantIds, sender, data);						
					}});
			}					
		}		
	}

	public void addListener(MultiplayerListener listener) {
		synchronized (this) {
			if (!listeners.contains(listener))
				listeners.add(listener);
		}				
	}

	public void removeListener(MultiplayerListener listener) {
		synchronized (this) {
			listeners.remove(listener);
		}				
	}

	protected void notifyListeners(final String key,final boolean value) {
		synchronized (this) {
			for(final MultiplayerListener l:listeners){
				handler.post(new Runnable(){
					@Override
					public void run() {
						l.onFlag(key,value);						
					}});
			}					
		}				
	}

	protected void notifyListeners(final String key,final byte[] data) {
		synchronized (this) {
			for(final MultiplayerListener l:listeners){
				handler.post(new Runnable(){
					@Override
					public void run() {
						l.onBytes(key,data);						
					}});
			}					
		}				
	}

	public abstract void start();

	protected void notifyListeners(final String key,final String value) {
		synchronized (this) {
			for(final MultiplayerListener l:listeners){
				handler.post(new Runnable(){
					@Override
					public void run() {
						l.onValue(key,value);						
					}});
			}					
		}				
	}

	protected void dispatchRoomMessage(final String roomId, final ArrayList<String> participantIds, final String sender, final byte[] data) {
		synchronized (this) {
			for(final MessageHandler l:messageHandlers){
				handler.post(new Runnable(){
					@Override
					public void run() {
						l.onFinalMessage(roomId, participantIds, sender, data);						
					}});
			}					
		}		
	}

	/**
	 * The parameter shadows the Handler field of the same name, so inside this method handler
	 * means the MessageHandler being added; a duplicate is ignored.
	 */
	public void addMessageHandler(MessageHandler handler) {
		synchronized (this) {
			if (!messageHandlers.contains(handler))
				messageHandlers.add(handler);
		}				

	}

	public void removeMessageHandler(MessageHandler handler) {
		synchronized (this) {
			messageHandlers.remove(handler);
		}				
	}
}
