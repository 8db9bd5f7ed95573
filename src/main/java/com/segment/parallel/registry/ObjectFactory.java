/*
 * Makes game actors from a numeric class id, and makes the factory itself through a replaceable
 * class reference. create() instantiates whatever class selfClass holds and returns null if that
 * fails. The factory's create(scene, classID) then picks a GameActor subtype by id through a
 * switch.
 */
package com.segment.parallel.registry;

import com.segment.parallel.scene.ActorScene;
import com.segment.parallel.actor.CopyableEffect;
import com.segment.parallel.actor.ActorFactory;
import com.segment.parallel.actor.EmptyEffect;
import com.segment.parallel.actor.GameActor;
import com.segment.parallel.actor.IdleState;
import com.segment.parallel.actor.PlayerUnit;
import com.segment.parallel.actor.SpeedState;
import com.segment.parallel.actor.TimedUnit;

public class ObjectFactory implements ActorFactory {
    /**
     * create() instantiates whatever class this field holds. Assigning another ActorFactory
     * implementation with an accessible no-argument constructor changes what every later create()
     * call returns.
     */
    public static Class<?> selfClass = ObjectFactory.class;

    /**
     * Returns a new factory on every call. Callers must handle null, which comes back after an
     * InstantiationException or IllegalAccessException. A selfClass that is not an ActorFactory
     * fails with an uncaught ClassCastException.
     */
    public static ActorFactory create() {
        ActorFactory factory = null;
        try {
            factory = (ActorFactory) selfClass.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return factory;
    }

    /**
     * Valid ids are 0 to 2 and 6 to 8, and each builds a new actor bound to the given scene. Ids
     * 3, 4 and 5 throw a NullPointerException with no message. Any other id, such as 9 or -1,
     * throws one whose message begins "classID = 9" or "classID = -1".
     */
    @Override
    public final GameActor create(ActorScene scene, short classID) {
        GameActor effect;
        switch (classID) {
            case 0:
                effect = new PlayerUnit(scene);
                break;
            case 1:
                effect = new IdleState(scene);
                break;
            case 2:
                effect = new SpeedState(scene);
                break;
            case 3:
                throw new NullPointerException();
            case 4:
                throw new NullPointerException();
            case 5:
                throw new NullPointerException();
            case 6:
                effect = new CopyableEffect(scene);
                break;
            case 7:
                effect = new TimedUnit(scene);
                break;
            case 8:
                effect = new EmptyEffect(scene);
                break;
            default:
                throw new NullPointerException("classID = " + classID + "的对象不存在！");
        }
        return effect;
    }
}
