/*
 * Stores settings, scores and bonus times in one private SharedPreferences file, shared through a
 * lazily created single instance. Every setter writes with commit(). Getters fall back to an empty
 * string, 0 or false when a key is missing.
 */
package blop.com.hamburgergame.util;

import android.content.Context;
import android.content.SharedPreferences;

public class MySharedPreferences {

    public static final String GAME_CONTROLLER = "GAME_CONTROLLER";
    public static final String USER_NAME = "user_name";
    public static final String JOYSTICK = "joystick";
    public static final String FINGER = "finger";
    public static final String PRIVACY_POLICY = "privacy_policy";
    public static final String CURRENT_SCORE = "CURRENT_SCORE" ;
    public static final String HIGH_SCORE = "HIGH_SCORE" ;
    public static final String BONUS_ACTIVE = "cola_bonus_active";
    public static final String IMMUNE_ACTIVE = "hamburger_bonus_active";

    private SharedPreferences sharedPreferences;

    /**
     * Set by the first getInstance call; later calls return the same object and ignore their
     * Context.
     */
    public static MySharedPreferences mySharedPreferences;

    // Zapewnienie pojedynczego tworzenia instancji SharedPreferences (Singletone)
    private MySharedPreferences (Context mContext){
        sharedPreferences = mContext.getSharedPreferences("CustomSharedPreferences", Context.MODE_PRIVATE);

    }

    public static MySharedPreferences getInstance(Context mContext){
        if(mySharedPreferences == null){
            mySharedPreferences = new MySharedPreferences(mContext);
        }
        return mySharedPreferences;
    }


    /**
     * commit() writes to storage synchronously and blocks until the write finishes.
     */
    public void saveData(String key, String value){
        sharedPreferences.edit().putString(key, value).commit();
    }

    public String getData(String key){
        return sharedPreferences.getString(key,"");
    }


    /**
     * setCurrentScore and setHighScore store values the same way, so the key passed in, not the
     * method name, decides which entry changes.
     */
    public void setCurrentScore(String key, int mScore){
        sharedPreferences.edit().putInt( key, mScore).commit();
    }

    public int getCurrentScore(String key){
        return sharedPreferences.getInt(key, 0);
    }

    public void setHighScore(String key, int mScore){
        sharedPreferences.edit().putInt( key, mScore).commit();
    }

    public int getHighScore(String key){
        return sharedPreferences.getInt(key, 0);
    }

    public void setPrivacyAcceptState(String key, boolean current){
        sharedPreferences.edit().putBoolean(key,current).commit();
    }

    public boolean getPrivacyAcceptState(){
        return sharedPreferences.getBoolean(PRIVACY_POLICY,false);
    }

    /**
     * Values below 20 are stored as 100. Example: 5 is stored as 100 and 30 as 30.
     * setExtraImmuneTime applies the same rule.
     */
    public void setExtraBonusTime(String key, int extraTime){
        int time;
        if (extraTime < 20){
            time = 100;
        } else {
            time = extraTime;
        }
        sharedPreferences.edit().putInt(key,time).commit();
    }
    public int getExtraBonusTime(String key){
        return sharedPreferences.getInt(key,0);
    }

    public void setExtraImmuneTime(String key, int extraTime){
        int time;
        if (extraTime < 20){
            time = 100;
        } else {
            time = extraTime;
        }
        sharedPreferences.edit().putInt(key,time).commit();
    }
    public int getExtraImmuneTime(String key){
        return sharedPreferences.getInt(key,0);
    }

    /**
     * Writes 0 to both bonus keys in two separate commits, so both getters then return the same 0
     * as for a key that was never set.
     */
    public void resetExtraTimes(){
        sharedPreferences.edit().putInt(BONUS_ACTIVE,0).commit();
        sharedPreferences.edit().putInt(IMMUNE_ACTIVE,0).commit();
    }

}
