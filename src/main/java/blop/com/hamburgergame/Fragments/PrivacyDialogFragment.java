/*
 * Shows the privacy policy as a modal dialog that the user must answer before going on. The text
 * scrolls, and back or outside taps do not dismiss it. Accept stores true under "privacy_policy"
 * and closes the dialog. Cancel stores false and ends the process.
 */
package blop.com.hamburgergame.Fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import blop.com.hamburgergame.R;
import blop.com.hamburgergame.util.MySharedPreferences;

public class PrivacyDialogFragment extends DialogFragment{

    TextView privacyPolicyTextView;
    Button acceptButton, cancelButton;

    MySharedPreferences mySharedPreferences;

    public PrivacyDialogFragment(){

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The arguments bundle is empty; the dialog needs no parameters.
     */
    public static PrivacyDialogFragment newInstance(){
        Bundle args = new Bundle();
        PrivacyDialogFragment fragment = new PrivacyDialogFragment();
        fragment.setArguments(args);
        return  fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The preferences come from the application context and are loaded here rather than in
        // onCreate, before any button can be pressed.
        mySharedPreferences = MySharedPreferences.getInstance(getActivity().getApplicationContext());
        Dialog dialog = getDialog();

        // Not cancelable, so only the accept or cancel button can close it.
        dialog.setCancelable(false);

        if(dialog != null){
            // The dialog spans the full width and is only as tall as its content.
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setLayout(width, height);
        }
    }

    //don't want to dismiss the dialog with back button so ignore that
    //we can exit from the game or accept the privacy policy
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fragment_privacy_policy, container);

        privacyPolicyTextView = (TextView) view.findViewById(R.id.privacy_text_view);
        // ScrollingMovementMethod lets a long policy text scroll inside its TextView.
        privacyPolicyTextView.setMovementMethod(new ScrollingMovementMethod());

        acceptButton = (Button) view.findViewById(R.id.button_privacy_accept);
        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The answer is saved before the dialog closes.
                mySharedPreferences.setPrivacyAcceptState("privacy_policy", true);
                getDialog().cancel();
            }
        });

        cancelButton = (Button) view.findViewById(R.id.button_privacy_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mySharedPreferences.setPrivacyAcceptState("privacy_policy", false);
                // After saving the refusal, the whole process exits with status 0.
                System.exit(0);
            }
        });

        getDialog().setTitle("My Dialog Title");

        return view;
    }
}
