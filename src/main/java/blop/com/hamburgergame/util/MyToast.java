/*
 * Shows a short, vertically centred toast built from a custom layout with text and an optional
 * image. Both constructors inflate the layout, wrap it in a Toast and then fill in its views.
 * showToast and closeToast only show or cancel that prepared toast.
 */
package blop.com.hamburgergame.util;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import blop.com.hamburgergame.R;

public class MyToast {

    View mLayout;
    Toast toast;
    Activity mActivity;
    LayoutInflater mLayoutInflater;
    ImageView mImageView;
    Drawable mImageResource;
    TextView mTextView;
    String mText;


    /**
     * Tworzenie layoutu z obrazkiem
     * @param myActivity
     * @param myText
     * @param imageResource
     */
    public MyToast(Activity myActivity, String myText, Drawable imageResource){
        this.mActivity = myActivity;
        this.mText = myText;
        this.mImageResource = imageResource;

        // inflateView has to run first, because initToast and the findViewById calls below use
        // mLayout.
        inflateView();
        initToast();

        mImageView = (ImageView) mLayout.findViewById(R.id.toast_image);
        mImageView.setImageDrawable(mImageResource);
        mTextView = (TextView) mLayout.findViewById(R.id.toast_text);

        mTextView.setTextColor(mActivity.getResources().getColor(R.color.colorPrimaryDark));
        mTextView.setText(myText);
    }

    /**
     * Tworzenie layoutu bez obrazka
     * @param myActivity
     * @param myText
     */
    public MyToast(Activity myActivity, String myText){
        this.mActivity = myActivity;
        this.mText = myText;

        inflateView();
        initToast();

        mTextView = (TextView) mLayout.findViewById(R.id.toast_text);
        mTextView.setTextColor(mActivity.getResources().getColor(R.color.colorPrimaryDark));
        mTextView.setText(mText);

    }

    public void inflateView(){
        mLayoutInflater = mActivity.getLayoutInflater();
        mLayout = mLayoutInflater.inflate(R.layout.toast, (ViewGroup) mActivity.findViewById(R.id.toast_layout_root));
    }

    /**
     * A Toast given its own view with setView shows that layout instead of the standard text
     * toast.
     */
    public void initToast(){
        toast = new Toast(mActivity);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0,0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(mLayout);
    }

    public void showToast(){

        toast.show();
    }

    /**
     * Cancels the toast if it is showing, or stops it from appearing if it has not been shown yet.
     */
    public void closeToast(){
        toast.cancel();
    }

}
