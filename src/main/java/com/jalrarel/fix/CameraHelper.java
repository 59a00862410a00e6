/*
 * Shared single registry that passes camera permission events to listeners. Callers register
 * CameraCallback objects, and requestPermission or getPermission calls the matching method on
 * every registered callback.
 */
package com.jalrarel.fix;

import java.util.HashSet;

public class CameraHelper {
	
	/**
	 * Camera corresponding callback class.
	 */
	 public interface CameraCallback {
		  public void onRequestPermission();
		  public void onGetPermission();
	  }
	
	 private static final CameraHelper instance = new CameraHelper();
	 /**
	  * A listener registered twice is still held once, judged by its equals and hashCode. The set
	  * does not fix the order in which callbacks are notified.
	  */
	 private HashSet<CameraCallback> cameraCallbacks = new HashSet<CameraCallback>();
	 
	/* Singleton. Constructor is intentionally made private */
	private CameraHelper() {
	}

	/* Static 'instance' function Works for getting the instance of this singleton class */
	public static final CameraHelper getInstance() {
		return instance;
	}
	
	public void requestPermission() {
		// A callback that registers or unregisters from inside this loop changes the set
		// mid-iteration, and the HashSet iterator then throws ConcurrentModificationException.
		for(CameraCallback cameraCallback : cameraCallbacks) {
			cameraCallback.onRequestPermission();
		}
	}
	
	public void getPermission() {
		for(CameraCallback cameraCallback : cameraCallbacks) {
			cameraCallback.onGetPermission();
		}
	}

	public void registerCallback(CameraCallback cameraCallback) {
		if(!cameraCallbacks.contains(cameraCallback)) {
			this.cameraCallbacks.add(cameraCallback);
		}
	}
	
	public void unRegisterCallback(CameraCallback cameraCallback) {
		if(cameraCallbacks.contains(cameraCallback)) {
			this.cameraCallbacks.remove(cameraCallback);
		}
	}
	
	public void startCamera() {
		
	}
}
