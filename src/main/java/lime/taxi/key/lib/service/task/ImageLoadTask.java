/*
 * Background task that loads the auto image for an item id and slot through ClientController. The
 * target ImageView is held only by a weak reference, so the view may be collected before the
 * result is used.
 */
package lime.taxi.key.lib.service.task;

import android.widget.ImageView;

import java.lang.ref.WeakReference;

import lime.taxi.key.lib.service.ClientController;

public class ImageLoadTask implements Runnable {
    private WeakReference<ImageView> imageRef;
    private int itemId;
    private int slot;
    public ImageLoadTask(int itemId, ImageView image, int slot){
        this.itemId = itemId;
        this.slot = slot;
        imageRef = new WeakReference<>(image);
    }

    public int getItemId(){
        return itemId;
    }
    public WeakReference<ImageView> getImageRef(){
        return imageRef;
    }

    @Override
    public void run() {
        ClientController.getInstance().loadAutoImage(itemId, slot);
    }
}
