/*
 * Single factory method that builds a game actor for a scene and short index.
 */
package com.segment.parallel.actor;

import com.segment.parallel.scene.ActorScene;

public interface ActorFactory {

	// 创建特效角色
	GameActor create(ActorScene scene, short index);

}
