/*
 * Tests whether the hero touches other game objects by comparing the distance between points
 * derived from each object's position and size. One constructor pairs the hero with a single
 * object for isCollided. The other pairs it with a list for areCollided and isMonsterFollows. All
 * calls on one detector reuse the same two Point fields as scratch space.
 */
package blop.com.hamburgergame.util;

import android.graphics.Point;

import blop.com.hamburgergame.gamepack.Enemy;
import blop.com.hamburgergame.gamepack.GameObject;
import blop.com.hamburgergame.gamepack.Hamburger;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CollisionDetector {
    private static final String TAG = "CollisionDetector" ;

    private GameObject hero;
    private GameObject anyObject;

    private CopyOnWriteArrayList<Hamburger> anyCopyObjectList;
    private List<GameObject> anyObjectList;

    private Point heroCenterPoint = new Point();
    private Point anyObjectPoint = new Point();


    public CollisionDetector(GameObject gameObject , GameObject otherObject ){
        this.anyObject = otherObject;
        this.hero = gameObject;

    }

    public CollisionDetector(GameObject gameObject , List gameObjectList ){
        this.hero = gameObject;
        this.anyObjectList = gameObjectList;

    }

    /**
     * Compares the centre-to-centre distance with the hero's width alone. Example: a hero 60 wide
     * and high at (0,0) and an object of the same size at (50,0) have centres (30,30) and (80,30),
     * so the distance is 50 ≤ 60 and the result is true.
     */
    public Boolean isCollided(){
        heroCenterPoint.x  = hero.getX() + hero.objectWidth/2;
        heroCenterPoint.y  = hero.getY() + hero.objectHeight/2;

        anyObjectPoint.x = anyObject.getX() + anyObject.objectWidth/2;
        anyObjectPoint.y = anyObject.getY() + anyObject.objectHeight/2;

        double distance = Math.sqrt( Math.pow( Math.abs(heroCenterPoint.x - anyObjectPoint.x) ,2 ) +
                                     Math.pow( Math.abs(heroCenterPoint.y - anyObjectPoint.y) ,2 ) );

        if(distance <= hero.objectWidth ){
           return true;
        }else return false;

    }

    /**
     * Returns the index of the first list object within the hero's width plus a fifth of it, or -1
     * if none is close enough or the list is empty. Each point here is position minus half the
     * size. Example: a width of 50 gives a threshold of 50 + 10 = 60.
     */
    public int areCollided(){
        int ID = -1;
        heroCenterPoint.x    = hero.getX() - hero.objectWidth/2;
        heroCenterPoint.y    = hero.getY() - hero.objectHeight/2;

        int count = -1;

        for (GameObject temp: anyObjectList) {
            count++;
            anyObjectPoint.x = temp.getX() - temp.objectWidth/2;
            anyObjectPoint.y = temp.getY() - temp.objectHeight/2;

            double distance = Math.sqrt( Math.pow( Math.abs(heroCenterPoint.x - anyObjectPoint.x) ,2 ) +
                    Math.pow( Math.abs(heroCenterPoint.y - anyObjectPoint.y) ,2 ) );

                if (distance <= hero.objectWidth + hero.objectWidth/5){
                    ID = count;
                    break;
                } else {
                    ID = -1;
                }

        }
            return ID;
    }

    public GameObject getAnyObject() {
        return anyObject;
    }

    /**
     * Casts every element to Enemy, so the list given at construction must hold only enemies.
     * Returns true at the first one that is following, and false for an empty list.
     */
    public boolean isMonsterFollows(){
        boolean isFollows = false;
        for (GameObject temp: anyObjectList) {
            if (( (Enemy) temp).isFollowing() ){
                isFollows = true;
                break;
            }
        }
        return isFollows;
    }
    public void setAnyObject(GameObject anyObject) {
        this.anyObject = anyObject;
    }
}
