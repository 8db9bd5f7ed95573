/*
 * Builds script conditions and actions from the numeric type ids read from script data.
 */
package com.segment.parallel.scene.script;

import com.segment.base.lifecycle.Disposable;

public interface NodeFactory extends Disposable {

    ScriptCondition createCondition(int node);

    ScriptValue createAction(int action);
}
