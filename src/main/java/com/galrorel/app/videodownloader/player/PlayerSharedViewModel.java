package com.galrorel.app.videodownloader.player;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.galrorel.app.videodownloader.model.SingleEvent;

/**
 * A shared ViewModel for the player.
 */
public final class PlayerSharedViewModel extends ViewModel {

  public final MutableLiveData<SingleEvent<Boolean>> mutableUserClickedVideo = new MutableLiveData<SingleEvent<Boolean>>();

  /**
   * Signals to the player that it should appear.
   */
  public final void showPlayer() {
    // postValue may be called off the main thread; several posts before delivery collapse into the
    // latest.
    mutableUserClickedVideo.postValue(new SingleEvent<Boolean>(true));
  }

}
