/*
 * Turns a stored text entry into a call to a named script function. readFields looks up the text
 * by id, splits it on commas into a function name and arguments, and converts numeric arguments to
 * Integer. execute replaces the placeholders this, true and false with the owner thread and
 * Boolean values, then calls the function through the script engine taken from PlatformBridge when
 * the action was built. dispose releases the arrays, the engine and the name.
 */
package com.segment.parallel.action.commands;

import java.io.DataInputStream;

import com.segment.common.util.ComparisonUtil;
import com.segment.parallel.core.PlatformBridge;
import com.segment.parallel.action.base.ScriptAction;
import com.segment.parallel.action.base.ScriptThread;
import com.segment.parallel.script.ScriptHost;

public class ScriptCallAction extends ScriptAction {

	private ScriptHost runner = PlatformBridge.getInstance().getScriptEngine();

	private String functionName;

	private String[] rawArgs;

	private Object[] arguments;

	@Override
	public final void readFields(DataInputStream reader) throws Exception {
		// Get string id and parse the function call
		int id = reader.readInt();

		String funct = PlatformBridge.getInstance().getText(id);

		// For example, "moveTo, 3, this, hero" gives the name "moveTo" and the arguments Integer
		// 3, "this" and "hero"; a text with no comma gives an empty argument list.
		String[] commands = funct.split(",");
		functionName = commands[0].trim();
		arguments = new Object[commands.length - 1];
		rawArgs = new String[commands.length - 1];

		for (int i = 0; i < commands.length - 1; i++) {
			rawArgs[i] = commands[i + 1].trim();

			// Numeric arguments become Integer. Others stay strings until execute resolves
			// "this", "true" and "false".
			if (ComparisonUtil.isNumeric(rawArgs[i])) {
				arguments[i] = Integer.parseInt(rawArgs[i]);
			} else {
				arguments[i] = rawArgs[i];
			}
		}
	}

	@Override
	public final byte execute(ScriptThread owner) {
		try {

			// Placeholders are matched against rawArgs rather than arguments, so running execute
			// again with another owner replaces the earlier thread.
			if (rawArgs.length > 0) {
				for (int i = 0; i < rawArgs.length; i++) {
					String comparison = rawArgs[i].toString();
					if (comparison.equals("this")) {
						// "this" passes the calling script thread
						arguments[i] = owner;
					} else if (comparison.equals("true")) {
						arguments[i] = true;
					} else if (comparison.equals("false")) {
						arguments[i] = false;
					}
				}
			}

			runner.callFunction(functionName, arguments);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return 0;
	}

	@Override
	public final void dispose() {
		super.dispose();
		if (arguments != null) {
			for (int index = 0; index < arguments.length; index++) {
				arguments[index] = null;
				rawArgs[index] = null;
			}
		}
		arguments = null;
		rawArgs = null;
		runner = null;
		functionName = null;
	}

	@Override
	public String toString() {
		return super.toString();
	}
}
