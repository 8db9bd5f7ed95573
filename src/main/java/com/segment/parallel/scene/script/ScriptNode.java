/*
 * Common base type for script conditions and actions; it adds nothing to ConditionBase.
 */
package com.segment.parallel.scene.script;

public abstract class ScriptNode extends ConditionBase {
}
