/*
 * Passes a location settings result from the binder side to the holder given at construction.
 */
package app.location.fused;

final class ResultListenerAdapter extends SettingsCallbackStub {

  private com.google.android.gms.common.api.internal.e_2<com.google.android.gms.location.g_2> listener;

  public ResultListenerAdapter(com.google.android.gms.common.api.internal.e_2<com.google.android.gms.location.g_2> holder) {
    com.google.android.gms.common.internal.r.if__2(holder != null, "listener can't be null.");
    listener = holder;
  }

  @Override
  public final void onLocationSettingsResult(com.google.android.gms.location.g_2 result) {
    this.listener.do_(result);
    // Dropping the reference after the first result means only one result can be delivered; a
    // second call would hit a null field.
    listener = null;
  }
}
