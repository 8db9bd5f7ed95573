/*
 * Builds a call to a named script function from a text entry and runs it through the platform's
 * script engine when executed. readFields looks up the text, splits it on commas into a name and
 * arguments, and turns numeric arguments into Integer values. For each call, execute then replaces
 * the words this, true and false and invokes the function unless the action is deferred. Errors
 * during execution are printed, and execute still returns 0.
 */
package com.segment.parallel.actions.script;

import com.segment.ui.serial.InputReadable;
import com.segment.common.util.ComparisonUtil;
import com.segment.parallel.actor.ActorFactory;
import com.segment.parallel.actor.GameActor;
import com.segment.parallel.scene.script.ScriptValue;
import com.segment.parallel.script.ScriptHost;
import com.segment.parallel.core.PlatformBridge;
import java.io.DataInputStream;

public class ScriptCallAction
    extends ScriptValue implements InputReadable
{

  private Object[] argValues;

  private String scriptName;

  private String[] args;
  private int scriptId;
  private ScriptHost scriptRunner = PlatformBridge.getInstance().getScriptEngine();
  private ActorFactory sceneAddin = PlatformBridge.getInstance().getSceneAddin().getActorFactory();
  private boolean deferred;

  @Override
  public final void readFields(DataInputStream DataInputStream)
      throws Exception
  {
    this.deferred = DataInputStream.readBoolean();
    int param0 = (int) DataInputStream.readInt();
    String argString = PlatformBridge.getInstance().getText(param0);
    // Example: "heal, this, 5, true" gives the name heal, args [this, 5, true] and initial values
    // ["this", 5, "true"].
    String[] argParts = argString.split(",");
    scriptName = argParts[0].trim();
    if (deferred)
    {
      // A deferred action expects a numeric name and stores it as scriptId, and execute then skips
      // the call.
      this.scriptId = Integer.parseInt(scriptName);
    }
    else if (scriptName.charAt(0) == 65279)
    {
      // strip a leading byte order mark
      scriptName = scriptName.substring(1);
    }
    argValues = new Object[argParts.length - 1];
    args = new String[argParts.length - 1];
    for (int i = 0; i < argParts.length - 1; i++)
    {
      args[i] = argParts[i + 1].trim();
      if (ComparisonUtil.isNumeric(args[i]))
      {
        argValues[i] = Integer.parseInt(args[i]);
      }
      else
      {
        argValues[i] = args[i];
      }
    }
  }

  @Override
  public final void resetMissingId(GameActor actor)
  {
    super.resetMissingId(actor);
  }

  @Override
  public final int execute(GameActor param)
  {
    try
    {
      if (args.length > 0)
      {
        for (int i = 0; i < args.length; i++)
        {
          String s = args[i].toString();
          if (s.equals("this"))
          {
            // argValues is reused across calls, so these slots are overwritten with the current
            // actor or a Boolean on every execute.
            argValues[i] = param;
          }
          else if (s.equals("true"))
          {
            argValues[i] = Boolean.TRUE;
          }
          else if (s.equals("false"))
          {
            argValues[i] = Boolean.FALSE;
          }
        }
      }
      if ( !deferred )
        scriptRunner.callFunction(scriptName, argValues);
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }

    return 0;
  }

  @Override
  public final void dispose()
  {
    super.dispose();
    // args and argValues share one length, so one loop clears both.
    for (int i = 0; i < argValues.length; i++)
    {
      argValues[i] = null;
      args[i] = null;
    }
    argValues = null;
    args = null;
    scriptRunner = null;
    scriptName = null;
  }

  @Override
  public String toString()
  {
    return super.toString();
  }

}
