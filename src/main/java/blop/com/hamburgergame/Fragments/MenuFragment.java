/*
 * Runs the game's main menu: it shows the current and best scores, starts a game with the chosen
 * control mode, opens info and credit overlays, and grants cola and hamburger bonuses for watching
 * a rewarded video. newInstance must run first, because it stores the context that onCreate, the
 * click handlers and the threads cast to MainActivity. onCreateView builds the view,
 * onActivityCreated wires the start and score buttons, and onResume gets the rewarded ad and
 * starts two threads that onPause interrupts. A bonus button's selected state, read with its
 * countdown timer, decides whether an ad callback starts a bonus or re-enables the button.
 */
package blop.com.hamburgergame.Fragments;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import blop.com.hamburgergame.MainActivity;
import blop.com.hamburgergame.R;
import blop.com.hamburgergame.gamepack.GameStatesI;
import blop.com.hamburgergame.util.AudioCaller;
import blop.com.hamburgergame.util.CountdownTimer;
import blop.com.hamburgergame.util.MySharedPreferences;
import blop.com.hamburgergame.util.MyToast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

/**
 * Implements RewardedVideoAdListener so that the rewarded ad instance fetched in onResume reports
 * its load, close and reward events back to this menu.
 */
public class MenuFragment extends android.support.v4.app.Fragment implements RewardedVideoAdListener{
    //inflate with this context!
    private static Context mContext;

    /**
     * Set through addGameStatesI; the start and score buttons call it directly, so it has to be
     * set before any of them is clicked.
     */
    private GameStatesI gameStatesI;

    /**
     * Argument keys read in onCreate only when the fragment was given an arguments bundle.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;

    /**
     * Preferences singleton that holds the scores, the chosen controller and the stored bonus
     * times.
     */
    private MySharedPreferences mySharedPreferences;

    //game start buttons
    private ImageButton startButtonFinger, startButtonJoystick,startButtonSensor;

    //google's leaderboards button
    private Button scoreButton;

    //extra objects
    private TextView currentScoreTextView, highScoreTextView;

    //extra buttons
    private ImageButton extraColaTimeIB,  extraHamburgerIB, gameInfoIB, creditIB;
    private boolean isColaExtraTimeActive = false;
    private boolean isHamburgerExtraTimeActive = false;

    //extra bonus time texts
    private TextView extraColaTW, extraHamburgerTW;

    /**
     * Plays the click sound on menu and bonus taps.
     */
    AudioCaller audioCaller;
    /**
     * Both timers are created in onCreateView, each bound to its bonus text view.
     */
    CountdownTimer colaTimer, hamburgerTimer;

    //admob stuff
    private RewardedVideoAd mRewardedVideoAds;
    /**
     * Banner ad found and loaded in onActivityCreated.
     */
    private AdView mAdview;
    /**
     * Started in onResume only while no video is loaded, and interrupted in onPause or once a
     * video has loaded.
     */
    Thread rewardedVideoThread;


    /**
     * Fragments are recreated through this no-argument constructor, so setup goes through
     * newInstance and the lifecycle methods.
     */
    public MenuFragment() {

    }

    //init gameStates in..
    public void addGameStatesI(GameStatesI gameStatesI){
        // Must run before the menu buttons can be used, since their handlers call gameStatesI
        // without a null check.
        this.gameStatesI = gameStatesI;
    }

    /**
     * @return A new instance of fragment.
     */
    public static MenuFragment newInstance(Context context) {
        MenuFragment fragment = new MenuFragment();
        // The context goes into a static field that every instance shares, so each call replaces
        // it for all of them.
        mContext = context;
        return fragment;
    }

    public Context getmContext() {
        return mContext;
    }

    public void setmContext(Context mContext) {
        // mContext is static, so setting it here changes the context seen by every MenuFragment.
        this.mContext = mContext;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The singleton is obtained from the stored context, so newInstance must have run before
        // the fragment is created.
        mySharedPreferences = MySharedPreferences.getInstance(mContext);
        audioCaller = new AudioCaller(mContext);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

        // One toast with the ad error text is built here and reused by both bonus buttons; the
        // start buttons close it.
        myToast = new MyToast(getActivity(), getString(R.string.ad_error));
        ((MainActivity) mContext).startSignInIntent();
    }

    View rootView;
    ViewGroup mContainer;
    MyToast myToast;
    Thread infoThread;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.play_menu_layout, container, false);
        // The container is kept so that the start buttons wired in onActivityCreated can remove
        // the overlays added to it.
        mContainer = container;

        currentScoreTextView = (TextView) rootView.findViewById(R.id.currentScore);
        highScoreTextView = (TextView) rootView.findViewById(R.id.highScore);

        //bonus time items

        //extra bonus cola time button ****
        extraColaTimeIB = (ImageButton) rootView.findViewById(R.id.extraColaTimerIB);
        // Acts only when the button is not already selected and a video is loaded; otherwise it
        // shows the ad error toast.
        extraColaTimeIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //here we will check if admob will show a video
                if(!extraColaTimeIB.isSelected() && mRewardedVideoAds.isLoaded()){
                    //if its not selected acces and show a booster
                    audioCaller.soundClickStart();
                    // Selecting before showing the video records which bonus was asked for, so
                    // onRewarded and onRewardedVideoAdClosed can tell the two buttons apart.
                    extraColaTimeIB.setSelected(true);
                    showRewardedVideoAd();
                } else{
                    //show error
                    myToast.showToast();
                }

            }
        });

        //extra bonus hamburger time button ****
        extraHamburgerIB = (ImageButton) rootView.findViewById(R.id.extraHamburgerTimerIB);
        // Same flow as the cola button: the hamburger bonus is marked as requested and the video
        // is shown only if one is loaded.
        extraHamburgerIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //here we will check if admob will show a video
                if(!extraHamburgerIB.isSelected() && mRewardedVideoAds.isLoaded()){
                //if its not selected acces and show a booster
                    audioCaller.soundClickStart();
                    extraHamburgerIB.setSelected(true);
                    showRewardedVideoAd();
                } else {
                    //show error
                    myToast.showToast();
                }

            }
        });

        // Tapping the menu background removes both overlays.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                container.removeView(infoView);
                container.removeView(creditView);
            }
        });

        gameInfoIB = (ImageButton) rootView.findViewById(R.id.info_button);
        gameInfoIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each click inflates and adds a fresh info overlay on top of the container.
                infoView = inflater.inflate(R.layout.info_layout, container, false);
                // The copy is captured so that the exit button removes exactly this overlay, even
                // after a later click points infoView at a new one.
                final View thisInfoView = infoView;
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                layoutParams.gravity = Gravity.CENTER;
                container.addView(infoView, layoutParams);
                ImageButton exitButton;

                exitButton = (ImageButton) infoView.findViewById(R.id.info_exit_button);
                exitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        container.removeView(thisInfoView);
                    }
                });

            }
        });

        creditIB = (ImageButton) rootView.findViewById(R.id.credit_button);
        creditIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The previous credit overlay is removed first, so repeated clicks leave only one
                // on screen.
                if(creditView != null){
                    container.removeView(creditView);
                }
                creditView = inflater.inflate(R.layout.credit_layout, container, false);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                layoutParams.gravity = Gravity.CENTER;
                container.addView(creditView, layoutParams);
            }
        });

        //disable the buttons
        setButtonActive(extraHamburgerIB, false);
        // Both bonus buttons start disabled, which also marks them selected;
        // onRewardedVideoAdLoaded re-enables them once a video is ready.
        setButtonActive(extraColaTimeIB, false);
        extraColaTW = (TextView) rootView.findViewById(R.id.extraColaTimerTW);
        extraHamburgerTW = (TextView) rootView.findViewById(R.id.extraHamburgerTimerTW);
        // Both timers get the same length value, 300L, and show their countdown in the matching
        // text view.
        hamburgerTimer = new CountdownTimer(getActivity(), extraHamburgerTW, 300L);
        colaTimer = new CountdownTimer(getActivity(), extraColaTW, 300L);

        return rootView;
    }

    View creditView;
    View infoView;

    /**
     * Stops the info button from blinking; the start buttons call this once a game begins.
     */
    public void stopThreads(){
        if(infoThread != null && !infoThread.isInterrupted()){
            infoThread.interrupt();
        }
    }

    //////begin admob stuff

    private void loadRewardedVideoAd() {
        // Requests a new rewarded video for the ad unit held in the string resources.
        mRewardedVideoAds.loadAd(getResources().getString(R.string.admob_bonus_video), new AdRequest.Builder().build());
    }

    /**
     * Does nothing when no video is loaded yet.
     */
    private void showRewardedVideoAd() {
        if (mRewardedVideoAds.isLoaded()) {
            mRewardedVideoAds.show();
        }
    }

    /**
     * Returns true when ConnectivityManager reports any active network info, and false when it
     * returns null.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null;
    }


    /**
     * Starts the cola countdown from the current time; when it ends, the stored extra times are
     * reset and the button is enabled for another reward.
     */
    public void extraColaButtonAction() {
        long startedTime = System.currentTimeMillis();
        colaTimer.startBackTimer(startedTime);
        colaTimer.setDoItWhenFinish(new CountdownTimer.DoItWhenFinish() {
            @Override
            public void DoIt() {
                //if timer finish reset extra time list then (and notify?)
                mySharedPreferences.resetExtraTimes();
                setButtonActive(extraColaTimeIB, true);
            }
        });

    }

    /**
     * Same as the cola action, for the hamburger timer and button.
     */
    public void extraHamburgerButtonAction() {
        long startedTime = System.currentTimeMillis();
        hamburgerTimer.startBackTimer(startedTime);
        hamburgerTimer.setDoItWhenFinish(new CountdownTimer.DoItWhenFinish() {
            @Override
            public void DoIt() {
                //if timer finish reset extra time list then (and notify?)
                mySharedPreferences.resetExtraTimes();
                setButtonActive(extraHamburgerIB, true);
            }
        });
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Scores are refreshed on both hide and show.
        updateScores();
    }


    @Override
    public void onPause() {
        super.onPause();
        // Both threads are interrupted so that they stop posting to the UI while paused; onResume
        // creates new ones.
        if(rewardedVideoThread != null){
            rewardedVideoThread.interrupt();
        }
        if(infoThread != null){
            infoThread.interrupt();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //admob stuff
        MobileAds.initialize(getActivity(), getResources().getString(R.string.admob_key));
        //load banner
        mAdview = (AdView) rootView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdview.loadAd(adRequest);

        //update score and they're textview.s
        updateScores();

        //menu button stuff
        startButtonFinger = (ImageButton) getActivity().findViewById(R.id.button_start_finger);
        // The start buttons are looked up through the activity's view tree rather than rootView.
        // Each one saves its control mode under GAME_CONTROLLER, removes the overlays and closes
        // the toast.
        startButtonFinger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mySharedPreferences.saveData("GAME_CONTROLLER", "finger");
                mContainer.removeView(infoView);
                mContainer.removeView(creditView);
                audioCaller.soundClickStart();
                myToast.closeToast();
                // A game is started only when MainActivity is not already in the started state, so
                // a second tap doesn't start it again.
                if (((MainActivity) mContext).currentGameState != GameStatesI.STATE_STARTED) {
                    gameStatesI.startGame();
                    // The info blink stops once a game starts.
                    stopThreads();
                }
            }
        });

        startButtonJoystick = (ImageButton) getActivity().findViewById(R.id.button_start_joystick);
        // Same as the finger button, but it stores "joystick" as the controller.
        startButtonJoystick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mySharedPreferences.saveData("GAME_CONTROLLER", "joystick");
                mContainer.removeView(infoView);
                mContainer.removeView(creditView);
                audioCaller.soundClickStart();
                myToast.closeToast();
                if (((MainActivity) mContext).currentGameState != GameStatesI.STATE_STARTED) {
                    gameStatesI.startGame();
                    stopThreads();
                }
            }
        });

        startButtonSensor = (ImageButton) getActivity().findViewById(R.id.button_start_sensor);
        // Same as the finger button, but it stores "sensor" as the controller.
        startButtonSensor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mySharedPreferences.saveData("GAME_CONTROLLER", "sensor");
                mContainer.removeView(infoView);
                mContainer.removeView(creditView);
                audioCaller.soundClickStart();
                myToast.closeToast();
                if (((MainActivity) mContext).currentGameState != GameStatesI.STATE_STARTED) {
                    gameStatesI.startGame();
                    stopThreads();
                }
            }
        });

        scoreButton = (Button) getActivity().findViewById(R.id.button_scores);
        // Opens the leaderboard through gameStatesI after the click sound.
        scoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                audioCaller.soundClickStart();
                gameStatesI.showScoreBoard();
            }
        });

    }

    public void setButtonActive(ImageButton button, boolean active) {
        // Disabling dims the button to 40% alpha, marks it selected and blocks clicks; enabling
        // undoes all three. The bonus handlers use selected as the "claimed or unavailable" flag.
        if (active == false) {
            button.setAlpha(0.4f);
            button.setSelected(true);
            button.setEnabled(false);
        } else if (active == true) {
            button.setAlpha(1.0f);
            button.setSelected(false);
            button.setEnabled(true);
        }
    }

    @Override
    public void onResume() {
        // The rewarded ad instance is fetched and the listener registered again on every resume.
        MobileAds.initialize(getActivity(), getResources().getString(R.string.admob_key));
        mRewardedVideoAds = MobileAds.getRewardedVideoAdInstance(getActivity());
        mRewardedVideoAds.setRewardedVideoAdListener(this);

        if (!mRewardedVideoAds.isLoaded()) {
            // retry loading the rewarded video every 10 seconds until it is loaded
            rewardedVideoThread  = new Thread() {
                @Override
                public void run() {
                    try {
                        while (true) {
                            // Each pass waits 10 seconds first; an interrupt during this sleep
                            // ends the thread through the outer catch.
                            sleep(10000);
                            try {
                                ((MainActivity) mContext).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Inside this Runnable, interrupt() refers to the
                                        // enclosing retry thread, so once the video is loaded the
                                        // next sleep throws and the loop ends.
                                        if (mRewardedVideoAds.isLoaded()) {
                                            interrupt();
                                        } else {
                                            loadRewardedVideoAd();
                                        }
                                    }
                                });
                            } catch (Exception e) {
                                // A failure while posting to the UI is printed and the loop keeps
                                // retrying.
                                e.printStackTrace();
                            }
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            };
            rewardedVideoThread.start();
        }

        // blink the info button
        infoThread = new Thread() {
            @Override
            public void run() {
                // count rises by one every 500 ms: odd counts show info_2 and even ones info_1, so
                // count 1 gives info_2, count 2 info_1, and the icon swaps every half second.
                int count = 0;
                while(true){
                    count++;
                    try {
                        sleep(500);
                        // A final copy is needed because the Runnable cannot capture the changing
                        // count.
                        final int finalCount = count;
                        try {
                                ((MainActivity) mContext).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (finalCount % 2 == 0) {
                                            gameInfoIB.setImageDrawable(getResources().getDrawable(R.drawable.info_1));
                                        } else {
                                            gameInfoIB.setImageDrawable(getResources().getDrawable(R.drawable.info_2));
                                        }
                                    }
                                });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        // An interrupt ends the blinking; if it arrives outside the sleep, the
                        // flag stays set and the next sleep throws at once.
                        return;
                    }
                }
            }
        };

        infoThread.start();
        // The intro image is hidden and its animation cleared if it is still visible when the menu
        // resumes.
        View introImageView = ((Activity) mContext).findViewById(R.id.introImageView);
        if(introImageView.getVisibility() == View.VISIBLE){
            introImageView.setVisibility(View.GONE);
            introImageView.setAnimation(null);
        }

        ((MainActivity) getActivity()).signInSilently();
        // The parent's onResume is called last, after the ads, threads and intro image are set up.
        super.onResume();
    }

    public void startFragment() {
        // Called from outside to refresh the score texts.
        updateScores();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public void updateScores() {
        // Posting to the main looper makes the text views update on the UI thread, whichever
        // thread calls this.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                int currentScore = mySharedPreferences.getCurrentScore("CURRENT_SCORE");
                int highScore = mySharedPreferences.getHighScore("HIGH_SCORE");

                // When detached there is no activity, so the leaderboard merge is skipped and only
                // the stored scores are shown.
                if (getActivity() != null) {
                    // The leaderboard score wins when it is at least the local best: local 40 and
                    // leaderboard 55 shows and saves 55, while local 60 keeps 60.
                    if (((MainActivity) getActivity()).connectedLeaderboard && highScore <= ((MainActivity) getActivity()).userLeaderboardScore) {
                        highScore = ((MainActivity) getActivity()).userLeaderboardScore;
                        mySharedPreferences.setHighScore("HIGH_SCORE", highScore);
                    }
                }

                // Each text is its label string followed by the number, for example the high-score
                // label plus "55".
                String highScoreString = mContext.getString(R.string.high_score_text);
                highScoreString = highScoreString + String.valueOf(highScore);
                String currentScoreString = mContext.getString(R.string.score_text);
                currentScoreString = currentScoreString + String.valueOf(currentScore);

                highScoreTextView.setText(highScoreString);
                currentScoreTextView.setText(currentScoreString);
            }
        });
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        //update me everything
        myToast.closeToast();
        // When a video finishes loading, a selected button whose timer is not running is
        // re-enabled. This covers the startup disabled state and a request that earned no reward.
        if(hamburgerTimer.isTimerActive() == false && extraHamburgerIB.isSelected()){
            setButtonActive(extraHamburgerIB, true);
        }
        if(colaTimer.isTimerActive() == false && extraColaTimeIB.isSelected()){
            setButtonActive(extraColaTimeIB, true);
        }
    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdClosed() {
        //update my status
        if (extraHamburgerIB.isSelected() && !hamburgerTimer.isTimerActive()) {
            setButtonActive(extraHamburgerIB, true);
        }
        if (extraColaTimeIB.isSelected() && !colaTimer.isTimerActive()) {
            setButtonActive(extraColaTimeIB, true);
        }
        // The next video is requested right away, so a bonus can be offered again.
        loadRewardedVideoAd();
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        // Only a selected button whose timer is idle is rewarded. It starts its countdown, is
        // disabled and stores the reward amount; a reward of 30 stores 30 under its key.
        if (extraHamburgerIB.isSelected() && !hamburgerTimer.isTimerActive()) {
            //start the hamburger timer
            extraHamburgerButtonAction();
            setButtonActive(extraHamburgerIB, false);
            mySharedPreferences.setExtraImmuneTime("hamburger_bonus_active", rewardItem.getAmount());
        }

        if (extraColaTimeIB.isSelected() && !colaTimer.isTimerActive()) {
            //start the cola timer
            extraColaButtonAction();
            setButtonActive(extraColaTimeIB, false);
            mySharedPreferences.setExtraBonusTime("cola_bonus_active", rewardItem.getAmount());
        }
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {

    }

    @Override
    public void onRewardedVideoCompleted() {

    }
}
