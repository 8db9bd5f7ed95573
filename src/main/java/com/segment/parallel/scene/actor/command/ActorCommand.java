package com.segment.parallel.scene.actor.command;

import com.segment.parallel.actor.GameActor;
import com.segment.parallel.scene.script.ConditionBase;
import com.segment.ui.serial.InputReadable;

import java.io.DataInputStream;

/**
 * Each subclass reads its own fields in readFields and acts on the target actor in apply.
 */
public abstract class ActorCommand extends ConditionBase implements InputReadable {
   // Each command is stored as a type byte followed by its own fields.
   public static ActorCommand[] readCommands(DataInputStream in) throws Exception {
      // A count of zero or less returns null rather than an empty array, so callers must check for
      // null.
      int count = in.readInt();
      ActorCommand[] commands;
      if (count > 0) {
         commands = new ActorCommand[count];

         for (int index = 0; index < count; index++) {
            byte type;
            type = in.readByte();
            // The type byte maps 0 to 4 to the five command classes. Each command's fields follow
            // directly after its type byte.
            switch (type) {
               case 0:
                  commands[index] = new ActorSelectCommand();
                  break;
               case 1:
                  commands[index] = new ActorVisibilityCommand();
                  break;
               case 2:
                  commands[index] = new ActorAddCommand();
                  break;
               case 3:
                  commands[index] = new ActorMoveCommand();
                  break;
               case 4:
                  commands[index] = new ActorSetCommand();
            }

            commands[index].readFields(in);
         }
      } else {
         commands = null;
      }

      return commands;
   }

   public abstract void apply(GameActor source, GameActor target);
}
