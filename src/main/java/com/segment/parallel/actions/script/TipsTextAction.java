/*
 * Shows a text tip on an actor resolved from a node id. readFields takes the node id, text id,
 * alignment, color, font size and four margins, and resetMissingId resolves the node into target.
 * execute picks the actor, fetches the text once and passes it with the layout values to
 * addTipsText. When the resolved actor is an EmptyEffect, the tip goes to each of the calling
 * actor's effects instead.
 */
package com.segment.parallel.actions.script;

import com.segment.parallel.actor.EmptyEffect;
import com.segment.parallel.actor.GameActor;
import com.segment.parallel.scene.script.ScriptValue;
import com.segment.parallel.core.PlatformBridge;
import java.io.DataInputStream;
import java.util.List;

public class TipsTextAction
    extends ScriptValue
{

  private short lineWidth;
  private short marginBottom;
  private byte verticalAlign;
  private short marginRight;
  private byte horizontalAlign;
  private int fontSize;
  private short marginLeft;
  private short marginTop;
  private int textColor;
  private int textId;

  @Override
  public final void readFields(DataInputStream DataInputStream)
      throws Exception
  {
    // The first short is passed to findNodeById in resetMissingId, not used as a width; fields
    // must be read in this stream order.
    lineWidth = (short) DataInputStream.readShort();
    textId = (int) DataInputStream.readInt();
    horizontalAlign = (byte) DataInputStream.readByte();
    verticalAlign = (byte) DataInputStream.readByte();
    textColor = (int) DataInputStream.readInt();
    fontSize = (int) DataInputStream.readInt();
    marginLeft = (short) DataInputStream.readShort();
    marginTop = (short) DataInputStream.readShort();
    marginRight = (short) DataInputStream.readShort();
    marginBottom = (short) DataInputStream.readShort();
  }

  @Override
  public final void resetMissingId(GameActor actor)
  {
    super.resetMissingId(actor);
    this.target = findNodeById(actor, lineWidth);
  }

  @Override
  public final int execute(GameActor actor)
  {
    GameActor act;
    // Without a resolved target, the calling actor itself receives the tip.
    if (this.target == null)
    {
      act = actor;
    }
    else
    {
      act = actor.getReplacedActor(target);
    }
    String text = PlatformBridge.getInstance().getText(textId);
    if (act instanceof EmptyEffect)
    {
      // The loop walks the calling actor's list, not act's, and is bounded by effectCount rather
      // than by the list size.
      List<GameActor> list = actor.getEffects();
      int size = actor.effectCount();
      for (int i = 0; i < size; i++)
      {
        addText(list.get(i), text);
      }
    }
    else
    {
      addText(act, text);
    }
    return 0;
  }

  private void addText(final GameActor act, String text)
  {
    // Margins are passed in left, top, right, bottom order, matching the read order.
    act.addTipsText(text, textColor, fontSize, horizontalAlign, verticalAlign,
        marginLeft, marginTop, marginRight, marginBottom);
  }

  @Override
  public String toString()
  {
    return super.toString();
  }

}
