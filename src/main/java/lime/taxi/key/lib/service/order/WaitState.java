/*
 * State with no event handlers; advance only makes it current.
 */
package lime.taxi.key.lib.service.order;

public class WaitState extends ApplicationState {

	public WaitState(ApplicationManager context) {
		super(context);
	}

	protected void advance() {
		changeState();
	}

}
