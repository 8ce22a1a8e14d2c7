/*
 * A button whose pressed look can be pinned: after setIsButtonSelected(true), every setPressed
 * call reports pressed, and setElevation applies 2 pixels whatever value is passed.
 */
package lime.taxi.key.lib.ngui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class TipButton extends AppCompatButton
{

    public TipButton( Context context, AttributeSet attrs )
    {
        super( context, attrs );
    }
    public TipButton( Context context, AttributeSet attrs, int defStyle )
    {
        super( context, attrs, defStyle );
    }

    private boolean buttonSelected = false;


    @Override
    public void setElevation(float elevation) {
        super.setElevation(2);
    }

    /**
     * Takes effect on the next setPressed call; it does not redraw by itself.
     */
    public void setIsButtonSelected(boolean flag){
        buttonSelected = flag;
    }

    @Override
    public void setPressed( boolean pressed )
    {
        if(buttonSelected){
            super.setPressed(true);
        }else{
            super.setPressed(pressed);
        }


    }
}
