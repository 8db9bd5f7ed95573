/*
 * Loads a scene's header values and grouped action tables from an asset stream, keeps the scene
 * components handed in through bindComponent, and passes scene switching and actor queries to a
 * TransitionManager. load fills the header fields and the parallel arrays actionIds, actionFlags
 * and actionArgs, which the getters then expose by group index. Queries about the current scene
 * ask sceneController for its current transition and return -1, 0 or null when there is none.
 * release nulls sceneController and tracker, so any method that uses them cannot run after it.
 */
package com.segment.parallel.scene;

import com.segment.parallel.action.base.ScriptRunner;
import com.segment.parallel.actor.ActorFactory;
import com.segment.parallel.actor.GameActor;
import com.segment.parallel.actor.InventoryManager;
import com.segment.parallel.actor.PlayerUnit;
import com.segment.parallel.animation.AnimationTask;
import com.segment.parallel.module.AnimationManager;
import com.segment.parallel.pack.FrameSet;
import com.segment.parallel.core.GameEngine;
import com.segment.parallel.effect.Stage;
import com.segment.parallel.particle.ParticleEmitter;
import com.segment.parallel.model.PolygonMap;
import com.segment.parallel.module.entry.EntryPool;
import com.segment.parallel.scene.model.ModelBank;
import com.segment.parallel.scene.script.ScriptLoader;
import com.segment.radial.media.AssetLoader;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ActorScene extends AnimationManager {
   private int sceneVariant;
   private short mapVersion;
   private byte mapLayer;
   private ModelBank eventQueue;
   private PolygonMap timer;
   private ScriptRunner world;
   private Stage navigator;
   private EntryPool renderer;
   /**
    * Indexed [group][action]; readMapData fills it together with actionFlags and actionArgs using
    * the same counts, so all three line up entry for entry.
    */
   private short[][] actionIds;
   /**
    * A null array means no actor is skipped; createScene clears it, so a skip list only applies to
    * the next scene creation.
    */
   private short[] skippedActorIds;
   private byte[][] actionFlags;
   private ActorFactory actorFactory;
   private FrameSet scriptLoader;
   private ScriptLoader host;
   private short[][][] actionArgs;
   private byte mapFlags;
   /**
    * Read from the header and pushed into InventoryManager only by initResources, which must
    * therefore run after load or it passes the default zero.
    */
   private int goodsCapacity;
   private short mapParam;
   private short mapExtraParam;
   private short tileSize;
   private ParticleEmitter tracker;
   private TransitionManager sceneController;

   public ActorScene() {
      this.sceneController = new TransitionManager(this);
      this.tracker = new ParticleEmitter();
   }

   // Reads the scene header and the action tables, then hands this scene to the base loader.
   @Override
   public final void load(GameEngine engine) {
      String path = AssetLoader.appendEntry6(new StringBuilder()).toString();

      // Any exception while reading is caught and printed here, so super.load still runs. Fields
      // not yet read keep their previous values.
      try {
         InputStream input = AssetLoader.openStream(path);
         DataInputStream data = new DataInputStream(input);
         // Header order must match the stream exactly: three ints (player count, goods capacity,
         // variant), a short version, two bytes (layer, flags), three shorts (param, extra param,
         // tile size), then the action tables.
         int playerCount = data.readInt();
         this.goodsCapacity = data.readInt();
         this.sceneVariant = data.readInt();
         this.mapVersion = data.readShort();
         this.mapLayer = data.readByte();
         this.mapFlags = data.readByte();
         this.mapParam = data.readShort();
         this.mapExtraParam = data.readShort();
         this.tileSize = data.readShort();
         this.readMapData(data);
         // The player count only sizes a new sprite table whose slots all start as null.
         SpriteMap.setSpriteTable(new PlayerUnit[playerCount]);
         data.close();
      } catch (Exception e) {
         e.printStackTrace();
      }

      super.load((Object) this);
   }

   @Override
   public final void release() {
      this.host = null;
      this.eventQueue = null;
      this.timer = null;
      this.world = null;
      this.navigator = null;
      this.renderer = null;
      this.actionIds = null;
      this.actionFlags = null;
      this.actorFactory = null;
      this.actionArgs = null;
      // The controller is disposed before its reference is dropped, and the tracker is released
      // the same way.
      this.sceneController.dispose();
      this.sceneController = null;
      this.skippedActorIds = null;
      this.tracker.release();
      this.tracker = null;
   }

   public final void initResources() {
      InventoryManager.getInstance().setGoodsCapacity(this.goodsCapacity);
      // sceneVariant is the value given as the equip capacity.
      InventoryManager.getInstance().setEquipCapacity(this.sceneVariant);
   }

   public final void animationAt(int state) {
      this.sceneController.setState(state);
   }

   public final void setCurHero(int heroId) {
      this.sceneController.getCurrentTransition().setCurrentSprite(heroId);
   }

   public final SpriteMap createScene(int sceneId, AnimationTask task, float progress) {
      // The emitter is reclaimed before the new transition begins.
      this.tracker.reclaimAll();
      SpriteMap scene = this.sceneController.beginTransition(sceneId, task, progress);
      this.skippedActorIds = null;
      return scene;
   }

   public final void update() {
      this.sceneController.reset();
   }

   // Per group: a list of actions, each with an id, a flag byte and a list of short arguments.
   private void readMapData(DataInputStream in) throws IOException {
      // Counts are signed: a group or action count read as a short and an argument count read as a
      // byte above 127 turn negative, and the array allocation then throws, which load catches. A
      // group with one action (id, flag, two args) takes 2 + 2 + 1 + 1 + 2 + 2 = 10 bytes.
      short groupCount = in.readShort();
      this.actionArgs = new short[groupCount][][];
      this.actionIds = new short[groupCount][];
      this.actionFlags = new byte[groupCount][];

      for (int group = 0; group < groupCount; group++) {
         short actionCount = in.readShort();
         this.actionArgs[group] = new short[actionCount][];
         this.actionIds[group] = new short[actionCount];
         this.actionFlags[group] = new byte[actionCount];

         for (int action = 0; action < actionCount; action++) {
            this.actionIds[group][action] = in.readShort();
            this.actionFlags[group][action] = in.readByte();
            byte argCount = in.readByte();
            this.actionArgs[group][action] = new short[argCount];

            for (int arg = 0; arg < argCount; arg++) {
               this.actionArgs[group][action][arg] = in.readShort();
            }
         }
      }
   }

   /**
    * There is no bounds check: an out-of-range group throws, and the arrays are null if load
    * failed before readMapData.
    */
   public final short[][] getActionArgs(int group) {
      return this.actionArgs[group];
   }

   public final short[] getActionIds(int group) {
      return this.actionIds[group];
   }

   public final byte[] getActionFlags(int group) {
      return this.actionFlags[group];
   }

   @Override
   public final void bindComponent(Object component) {
      // Components are matched by runtime type in this order, so one that is an instance of
      // several types is stored only in the first matching field; unmatched types are ignored.
      if (component instanceof ScriptLoader) {
         this.host = (ScriptLoader)component;
      } else if (component instanceof ModelBank) {
         this.eventQueue = (ModelBank)component;
      } else if (component instanceof PolygonMap) {
         this.timer = (PolygonMap)component;
      } else if (component instanceof ScriptRunner) {
         this.world = (ScriptRunner)component;
      } else if (component instanceof Stage) {
         this.navigator = (Stage)component;
      } else if (component instanceof EntryPool) {
         this.renderer = (EntryPool)component;
      } else if (component instanceof FrameSet) {
         // The FrameSet branch builds a part name through AssetLoader, registers it with the
         // FrameSet and hands the returned animator to the base class.
         StringBuilder builder = new StringBuilder();
         builder = AssetLoader.appendEntry2(AssetLoader.appendTable(builder, (byte)3));
         this.scriptLoader = (FrameSet)component;
         this.animator = this.scriptLoader.addPart(builder.toString());
         super.animationAt(this.animator);
      }
   }

   public final ActorFactory getActorFactory() {
      return this.actorFactory;
   }

   public final void setActorFactory(ActorFactory factory) {
      this.actorFactory = factory;
   }

   public final TransitionManager getSceneController() {
      return this.sceneController;
   }

   public final ParticleEmitter getTracker() {
      return this.tracker;
   }

   /**
    * createActor needs setActorFactory to have been called first; otherwise it throws at once
    * rather than returning null.
    */
   public final GameActor createActor(short actorId) {
      if (this.actorFactory == null) {
         throw new NullPointerException("error: 未设置ActorFactory!");
      } else {
         return this.actorFactory.create(this, actorId);
      }
   }

   public final int getCurSceneId() {
      return this.sceneController.getState();
   }

   public final short getMapVersion() {
      return this.mapVersion;
   }

   public final byte getMapLayer() {
      return this.mapLayer;
   }

   public final ModelBank getEventQueue() {
      return this.eventQueue;
   }

   public final PolygonMap getTimer() {
      return this.timer;
   }

   public final Stage getNavigator() {
      return this.navigator;
   }

   public final ScriptLoader getHost() {
      return this.host;
   }

   public final ScriptRunner getWorld() {
      return this.world;
   }

   /**
    * Returns -1 when no transition is current, as getMapHeight and getActorCount do;
    * getSceneActorCount returns 0 instead.
    */
   public final int getMapWidth() {
      SpriteMap scene = this.sceneController.getCurrentTransition();
      return scene != null ? scene.getTileLayer().getMapWidth() : -1;
   }

   public final int getMapHeight() {
      SpriteMap scene = this.sceneController.getCurrentTransition();
      return scene != null ? scene.getTileLayer().getMapHeight() : -1;
   }

   public final GameActor getActor(int key) {
      SpriteMap scene = this.sceneController.getCurrentTransition();
      return scene != null ? scene.findSpriteByKey(key) : null;
   }

   public final GameActor getSceneActor(int index) {
      SpriteMap scene = this.sceneController.getCurrentTransition();
      return scene != null ? scene.getSprite(index) : null;
   }

   public final int getActorCount(int key) {
      SpriteMap scene = this.sceneController.getCurrentTransition();
      return scene != null ? scene.countSpritesWithKey(key) : -1;
   }

   public final int getSceneActorCount() {
      SpriteMap scene = this.sceneController.getCurrentTransition();
      return scene != null ? scene.getSpriteList().size() : 0;
   }

   public final void setDonotLoadActorIDs(short... actorIds) {
      this.skippedActorIds = actorIds;
   }

   public final void clearSaveInfo(int... sceneIds) {
      this.sceneController.removeRecords(sceneIds);
   }

   /**
    * Linear scan of the skip list. With {3, 7}, id 7 gives false and id 4 gives true; with no list
    * every id is loadable.
    */
   public final boolean isActorLoadable(short actorId) {
      boolean loadable = true;
      if (this.skippedActorIds != null) {
         loadable = false;
         short[] skipped = this.skippedActorIds;
         int count = this.skippedActorIds.length;

         for (int index = 0; index < count; index++) {
            short id = skipped[index];
            if (id == actorId) {
               return loadable;
            }
         }

         loadable = true;
      }

      return loadable;
   }

   @Override
   public final boolean loadAnimation(short animationId) {
      // The animation is read from the file named by entry 3 of the asset string table.
      return super.loadFromFile(AssetLoader.stringTable[3], animationId);
   }
}
