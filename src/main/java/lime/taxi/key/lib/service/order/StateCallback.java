/*
 * Callback receiving a message text and whether it reports an error.
 */
package lime.taxi.key.lib.service.order;

public interface StateCallback{
	public void onMessage(String message, Boolean error);
}
