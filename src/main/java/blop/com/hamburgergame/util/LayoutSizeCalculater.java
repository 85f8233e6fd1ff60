/*
 * Holds a Context passed to its package-private constructor.
 */
package blop.com.hamburgergame.util;

import android.content.Context;

public class LayoutSizeCalculater {

    Context context;

    LayoutSizeCalculater(Context context){
        this.context = context;
    }

}
