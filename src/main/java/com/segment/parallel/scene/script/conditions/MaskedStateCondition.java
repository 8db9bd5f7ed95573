/*
 * Tests bits of the actor's result code with two selectors unpacked from one byte. The check
 * succeeds when both tests together equal the expected flag. The ones digit picks a single-bit
 * test, and the tens digit picks a test over bits 16 to 128 or no test at all.
 */
package com.segment.parallel.scene.script.conditions;

import com.segment.parallel.actor.GameActor;
import com.segment.parallel.scene.script.ScriptBoolCondition;

import java.io.DataInputStream;

public class MaskedStateCondition extends ScriptBoolCondition {
   private boolean expected;
   private byte tensDigit;
   private byte onesDigit;

   @Override
   public final void read(DataInputStream stream) throws Exception {
      this.conditionType = stream.readShort();
      this.expected = stream.readBoolean();
      // both checks are packed into one byte as decimal digits
      byte packed = stream.readByte();
      // For example, packed 41 gives tensDigit 4 and onesDigit 1, so matches needs bits 128 and 2
      // set. A negative byte gives negative digits that reach no case.
      this.tensDigit = (byte)(packed / 10);
      this.onesDigit = (byte)(packed - this.tensDigit * 10);
   }

   @Override
   protected final boolean matches(GameActor actor) {
      int resultCode = actor.getResultCode();
      boolean onesCheck = false;
      boolean tensCheck = false;
      // Ones digit 0 passes when bit 1 is clear, while 1 and 2 need bit 2 or bit 4 set. Any other
      // digit leaves onesCheck false, so the combined test is false.
      switch(this.onesDigit) {
      case 0:
         onesCheck = (resultCode & 1) == 0;
         break;
      case 1:
         onesCheck = (resultCode & 2) != 0;
         break;
      case 2:
         onesCheck = (resultCode & 4) != 0;
      }

      // Tens digit 0 skips the test, 1 and 2 each accept either of two bits, and 3 to 6 need one
      // bit. Any other digit leaves tensCheck false.
      switch(this.tensDigit) {
      case 0:
         tensCheck = true;
         break;
      case 1:
         tensCheck = (resultCode & 16) != 0 || (resultCode & 64) != 0;
         break;
      case 2:
         tensCheck = (resultCode & 32) != 0 || (resultCode & 128) != 0;
         break;
      case 3:
         tensCheck = (resultCode & 32) != 0;
         break;
      case 4:
         tensCheck = (resultCode & 128) != 0;
         break;
      case 5:
         tensCheck = (resultCode & 16) != 0;
         break;
      case 6:
         tensCheck = (resultCode & 64) != 0;
      }

      return this.expected == (onesCheck && tensCheck);
   }

   @Override
   public String toString() {
      return super.toString();
   }
}
