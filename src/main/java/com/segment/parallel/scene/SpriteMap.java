/*
 * Loads a map's actors from a binary asset and keeps them in a growing list whose first entries
 * are the loaded actors, with clones appended after them. Each frame, updateAnimation rebuilds an
 * ordered visible subset and steps those actors within the platform's time budget.
 * updateVisibleSprites then merges tile sprites, actors and stage walkers into one sorted
 * drawOrder list, which draw walks while applying the camera shake set up by startEffect.
 * drawOrder encodes the source in the value: negative means tile sprite -v-1, 0 to 9999 means an
 * actor index in sprites, and 10000 or more means walker v-10000. setSpriteTable and setTileLayer
 * must be called before load, because load reads both; the static sprite table and current sprite
 * are shared across every map instance.
 */
package com.segment.parallel.scene;

import com.segment.platform.graphics.Canvas;
import com.segment.base.lifecycle.Disposable;
import com.segment.geometry.Rectangle;
import com.segment.parallel.calc.ScriptOperations;
import com.segment.parallel.core.PlatformBridge;
import com.segment.parallel.cursor.CursorState;
import com.segment.parallel.flags.Flags;
import com.segment.parallel.scene.model.TileMap;
import com.segment.parallel.scene.model.TileSprite;
import com.segment.parallel.actor.BaseState;
import com.segment.parallel.actor.GameActor;
import com.segment.parallel.actor.ObjectArrayList;
import com.segment.parallel.actor.PlayerUnit;
import com.segment.parallel.action.base.ScriptBlock;
import com.segment.parallel.effect.Stage;
import com.segment.parallel.effect.Walker;
import com.badlogic.gdx.utils.IntMap;
import com.segment.radial.media.AssetLoader;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class SpriteMap implements Disposable {
	/**
	 * Static, so the current player unit and the table below outlive any single map; load reuses
	 * table entries instead of creating new actors.
	 */
	private static PlayerUnit currentSprite;
	private static PlayerUnit[] spriteTable;
	/**
	 * Index of the current sprite, kept separately from currentSprite by setCurrentSprite and
	 * setCurrentIndex.
	 */
	private static short currentIndex;
	/**
	 * Holds the loaded actors at indices below spriteArray.length and clones appended by
	 * cloneSprite after them; each actor's baseInfo[1] is its own index here.
	 */
	private ArrayList<GameActor> sprites;
	private GameActor[] spriteArray;
	/**
	 * Created lazily in load only for actors with flag 32, keyed by baseInfo[24]; restoreSprite
	 * looks actors up here.
	 */
	private IntMap<GameActor> spriteIndexByKey;
	/**
	 * Reused between passes; only the first visibleCount entries are current, and entries beyond
	 * them are stale.
	 */
	private ObjectArrayList<GameActor> visibleList;
	private ArrayList<GameActor> deferredSprites;
	private ArrayList<GameActor> overlays;
	/**
	 * Sorted draw list of encoded indices, rebuilt by updateVisibleSprites and read by draw.
	 */
	private ArrayList<Short> drawOrder;
	private Stage stage;
	private int visibleCount;
	private CursorState[] cursorSprites;
	private GameActor selectedSprite;
	private boolean flagVisible;
	private byte effectFlag;
	private float effectScale;
	private byte effectKind;
	/**
	 * Index at which updateAnimation resumes after running out of frame time; -1 means start at 0.
	 */
	private int hoverIndex;
	private ScriptBlock[] tiles;
	private ActorScene context;
	private TransitionManager listener;
	// stamp that marks tile sprites already visited during one visibility pass
	private static int visitCounter = 0;
	private boolean disposed;
	private float effectBase;
	private float effectAmount;
	private byte effectDuration;
	private byte effectType;
	private byte effectCount;
	private byte effectTick;
	private ArrayList<Walker> stageItems;
	private TileMap tileLayer;
	
	/**
	 * Index 0 of the four cursor states wraps the tile layer in draw, 1 wraps tile sprites, 2
	 * wraps actors and 3 wraps walkers and the stage.
	 */
	public SpriteMap(ActorScene actorScene , TransitionManager listener) {
		this.context = actorScene;
		this.listener = listener;
		hoverIndex= -1;
		
		this.stage = this.context.getNavigator();
		
		this.cursorSprites = new CursorState[4];
		for (int i = 0; i < 4; ++i) {
			this.cursorSprites[i] = new CursorState();
		}
		this.stageItems = this.stage.getWalkers();
		this.disposed = false;
	}

	public final ActorScene getContext() {
		return this.context;
	}

	/**
	 * Each record holds a short count of shorts (the states), a short count of ints (baseInfo) and
	 * a short count of ints (props); the stream begins with the record count. collectIds reads
	 * states[i][10], so every record needs at least eleven states. A zero baseInfo or prop count
	 * leaves that entry null when it is passed to sprite.load.
	 */
	public final void load(final String name) throws Exception {
		final InputStream stream = AssetLoader.openStream(name);
		final DataInputStream dis = new DataInputStream(stream);

		final short n = dis.readShort();
		this.sprites = new ArrayList<>();
		this.visibleList = new ObjectArrayList<>(n);
		this.spriteArray = new GameActor[n];

		final short[][] states = new short[n][];
		final int[][] baseInfo = new int[n][];
		final int[][] props = new int[n][];

		for (int i = 0; i < n; ++i) {
			// collect states
			final short stateCount = dis.readShort();
			states[i] = new short[stateCount];
			for (int j = 0; j < stateCount; ++j) {
				states[i][j] = dis.readShort();
			}
			
			// collect baseInfo
			final short baseInfoCount = dis.readShort();
			if (baseInfoCount > 0) {
				baseInfo[i] = new int[baseInfoCount];
				for (int j = 0; j < baseInfoCount; ++j) {
					baseInfo[i][j] = dis.readInt();
				}
			}

			// collect props
			final short propCount = dis.readShort();
			if (propCount > 0) {
				props[i] = new int[propCount];
				for (int j = 0; j < propCount; ++j) {
					props[i][j] = dis.readInt();
				}
			}

			// construct sprites
			final short typeiD = (short) states[i][0]; // 0 is entity type
			// The first spriteTable.length actors are persistent: an empty slot is filled with a
			// newly created actor, which must be a PlayerUnit for the cast, and a filled slot is
			// reused with its hp clamped.
			if (i < spriteTable.length) {
				if (spriteTable[i] == null) {
					this.spriteArray[i] = this.context.createActor(typeiD);
					spriteTable[i] = (PlayerUnit) this.spriteArray[i];
					currentSprite = spriteTable[0];
				} else {
					this.spriteArray[i] = (GameActor) spriteTable[i];
					spriteTable[i].clampHp();
				}
			}
			else {
				this.spriteArray[i] = this.context.createActor(typeiD);
			}
			this.spriteArray[i].setMap(this);
		}

		// Animation entries are loaded for the distinct loadable ids before any actor's load runs.
		final StringBuilder builder = AssetLoader.appendTable(new StringBuilder(), (byte) 3);
		final String filename = builder.toString();
		final short[] ids = this.collectIds(states);
		this.context.getAnimator().loadEntriesArray(filename, ids, builder);

		for (int i = 0; i < this.spriteArray.length; ++i) {
			final GameActor sprite = this.spriteArray[i];
			// Reused table actors already have baseInfo, so they keep their state and only get
			// their animation refreshed.
			if (sprite.baseInfo == null) {
				sprite.load(states[i], baseInfo[i], props[i]);
				if (sprite.checkFlag(32)) {
					if (this.spriteIndexByKey == null) {
						this.spriteIndexByKey = new IntMap<GameActor>();
					}
					this.spriteIndexByKey.put(sprite.baseInfo[24], sprite);
				}
			}
			sprite.refreshAnimation();
		}
		// Sized for every loaded actor plus every tile sprite, so tileLayer must already be set.
		this.drawOrder = new ArrayList<>(this.spriteArray.length + this.tileLayer.getTileSprites().length);
		dis.close();

		for (final GameActor sprite : this.spriteArray) {
			sprite.notifyLinked();
			this.sprites.add(sprite);
		}
	}

	public final void setCurrentSprite(final int n) {
		// The sprite at n must be a PlayerUnit or the cast throws.
		currentSprite = (PlayerUnit) this.sprites.get(n);
		currentIndex = (short) n;
	}

	public static void setSpriteTable(final PlayerUnit[] array) {
		spriteTable = array;
	}

	public static PlayerUnit[] getSpriteTable() {
		return spriteTable;
	}

	public static short getCurrentIndex() {
		return currentIndex;
	}

	public static void setCurrentIndex(final short index) {
		currentIndex = index; 
	}
 
	/**
	 * Bits 0 to 3 of b select which cursor states get start n; bits 4 to 7 set each end to 0 when
	 * set and to -1 otherwise, because the shift binds after the addition. For example, b = 0x21
	 * gives cursor 0 start n, cursor 1 end 0 and ends of -1 for the other three.
	 */
	public final void updateEffect(final short b, final int n) {
		for (int i = 0; i < 4; ++i) {
			if (ScriptOperations.hasBits(b, 1 << i)) {
				this.cursorSprites[i].setStart(n);
			}
			this.cursorSprites[i].setEnd(ScriptOperations.hasBits(b, 1 << i + 4) ? 0 : -1);
		}
	}

	public final short getStageWidth() {
		return this.tileLayer.getOffsetX();
	}

	public final short getStageHeight() {
		return this.tileLayer.getOffsetY();
	}
 

	/**
	 * A clone whose dragging flag is set, which markVisible sets for clones, and whose baseInfo[0]
	 * matches is recycled by renaming it and renumbering it to its slot. Otherwise a new clone is
	 * appended, with baseInfo[1] set to its new list index so drawOrder can reach it.
	 */
	public final GameActor cloneSprite(final GameActor sprite) {
		for (int i = this.spriteArray.length; i < this.sprites.size(); ++i) {
			final GameActor gameObject = this.sprites.get(i);
			if (gameObject.isDragging() && sprite.baseInfo[0] == gameObject.baseInfo[0]) {
				gameObject.copyNameFrom(sprite);
				gameObject.baseInfo[1] = (short) i;
				return gameObject;
			}
		}
		final GameActor newSprite = (GameActor) sprite.clone();
		newSprite.baseInfo[1] = (short) this.sprites.size();
		this.sprites.add(newSprite);
		return newSprite;
	}

	public final void markVisible(final GameActor sprite) {
		// Only clones, meaning actors past the loaded range, are marked.
		if (sprite.baseInfo[1] >= this.spriteArray.length) {
			sprite.setDragging(true);
		}
	}

	public final boolean isOffscreen(final GameActor sprite) {
		return sprite.baseInfo[1] >= this.spriteArray.length;
	}

	public final void addOverlay(final GameActor e) {
		if (this.overlays == null) {
			this.overlays = new ArrayList<GameActor>();
		}
		this.overlays.add(e);
	}

	public final void removeOverlay(final GameActor e) {
		if (this.overlays != null) {
			this.overlays.remove(e);
		}
	}

	@Deprecated
	public final boolean hitTest(final int x, final int y) {
		// x and y are in tiles and are scaled to pixels by the tile size; the short casts wrap for
		// products above 32767.
		final short n = this.tileLayer.getPixelWidthShort();
		final short n2 = this.tileLayer.getTileHeight();
		final short n3 = (short) (x * n);
		final short n4 = (short) (y * n2);
		for (int i = this.sprites.size() - 1; i >= 0; --i) {
			final GameActor e = this.sprites.get(i);
			if (e != null) {
				boolean b = false;
				// Only actors with baseInfo[20] zero, flag 16 set, and baseInfo[2] nonzero, not 99
				// and below 100 can be hit, and only when flags 1 and 1024 are both set, since
				// otherwise rect stays null. The scan runs from the last actor to the first and
				// stops at the first hit.
				if (e.baseInfo[20] == 0 && e.checkFlag(16) && e.baseInfo[2] != 0 && e.baseInfo[2] != 99) {
					if (e.baseInfo[2] < 100) {
						Rectangle rect = null;
						if (!e.checkFlag(1)) {
							// do nothing
						} else if (!e.checkFlag(1024)) {
							// do nothing
						} else {
							rect = e.getFrameOffset();
						}
						if (rect != null && rect.intersectsRect(n3, n4, n, n2)) {
							b = true;
						}
					}
				}
				if (b) {
					return true;
				}
			}
		}
		return false;
	}

	public final void updateVisibleSprites() {
		this.drawOrder.clear();
		// Top-left of the view in map pixels: scroll plus the current shake offset minus the
		// letterbox offset.
		final int n = TileMap.getScrollY() + TileMap.getCameraScaleShort() - TileMap.getViewOffsetX();
		final int n2 = TileMap.getScrollBoundY() + TileMap.getCameraScaleAccShort() - TileMap.getViewOffsetY();
		final int viewWidth = TileMap.getViewWidth();
		final int viewHeight = TileMap.getViewHeight();
		final TileSprite[] sprites = this.tileLayer.getTileSprites();
		final Rectangle[] tileRects = this.tileLayer.getTileRects();
		
		int i;
		
		// With tileRects present, tile sprites are bucketed by region; a sprite listed in several
		// visible buckets is stamped with the new visitCounter value the first time, so it is
		// inserted only once per pass.
		if (tileRects != null) {
			++visitCounter;
			final short[][] tileAttrs = this.tileLayer.getTileAttrs();
			for (int j = 0; j < tileRects.length; ++j) {
				if (tileRects[j].intersectsRect(n, n2, viewWidth, viewHeight)) {
					final short[] array3 = tileAttrs[j];
					for (i = array3.length - 1; i >= 0; --i) {
						final short b = array3[i];
						final TileSprite sprite = sprites[b];
						if (sprite.index != visitCounter) {
							sprite.index = visitCounter;
							if (sprite.collides(n, n2, viewWidth, viewHeight)) {
								// Tile sprite index b is stored as -b-1, so index 0 becomes -1 and
								// never collides with actor index 0.
								this.insertOrder(sprite.getX(), sprite.getY(), sprite.getSpriteHeight(), (short) (-b - 1));
							}
						}
					}
				}
			}
		}
		
		else {
			for (i = sprites.length - 1; i >= 0; --i) {
				final TileSprite sprite2 = sprites[i];
				if (sprite2.collides(n, n2, viewWidth, viewHeight)) {
					this.insertOrder(sprite2.getX(), sprite2.getY(), sprite2.getSpriteHeight(), (short) (-i - 1));
				}
			}
		}
		
		// Beyond adding actors to drawOrder, this loop writes a per-tile flag at each actor's
		// position: 1 for flag-1 actors whose baseInfo[2] is nonzero, not 99 and below 100, 0 for
		// other flag-1 actors, 2 without flag 1, and 0 for hidden or BaseState actors. Actors
		// outside the map's pixel bounds are skipped entirely.
		for (i = this.visibleCount - 1; i >= 0; --i) {
			final GameActor gameObject = this.visibleList.get(i);
			final short x = gameObject.getX();
			final short y = gameObject.getY();
			if (gameObject.checkFlag(16) && !(gameObject instanceof BaseState)) {
				if (x >= 0 && y >= 0 && x < this.tileLayer.getPixelWidth() && y < this.tileLayer.getPixelHeight()) {
					final short n4 = gameObject.baseInfo[2];
					if (gameObject.checkAttackRange()) {
						this.insertOrder(x, y, n4, (short) gameObject.baseInfo[1]);
					}
					if (gameObject.checkFlag(1)) {
						byte b2 = 0;
						if (n4 != 0 && n4 != 99 && n4 < 100) {
							b2 = 1;
						}
						this.tileLayer.setTileFlag(x, y, b2);
					} else {
						this.tileLayer.setTileFlag(x, y, (byte) 2);
					}
				}
			} else {
				this.tileLayer.setTileFlag(x, y, (byte) 0);
			}
		}
		// Walkers join drawOrder only when tile-layer flag 8 is set; draw renders the stage
		// directly only when that flag is clear. The margin is four tiles capped at 64 pixels: a
		// 16-pixel tile gives 64 and an 8-pixel tile gives 32.
		if (this.tileLayer.hasFlag(8)) {
			int n5;
			if (this.tileLayer.getPixelWidthShort() < 32) {
				n5 = this.tileLayer.getPixelWidthShort() << 2;
			} else {
				n5 = 64;
			}
			int n6;
			if (this.tileLayer.getTileHeight() < 32) {
				n6 = this.tileLayer.getTileHeight() << 2;
			} else {
				n6 = 64;
			}
			final int n7 = TileMap.getScrollY() + TileMap.getCameraScaleShort() - TileMap.getViewOffsetX() - n5;
			final int n8 = TileMap.getScrollBoundY() + TileMap.getCameraScaleAccShort() - TileMap.getViewOffsetY() - n6;
			final int n9 = TileMap.getViewWidth() + (n5 << 1);
			final int n10 = TileMap.getViewHeight() + (n6 << 1);
			final ArrayList<Walker> stgItems = this.stage.getWalkers();
			for (int j = stgItems.size() - 1; j >= 0; --j) {
				final Walker stgItem = stgItems.get(j);
				if (stgItem.stopActiveEffect() && stgItem.isBlocked(n7, n8, n9, n10)) {
					this.insertOrder(stgItem.getX(), stgItem.getY(), (short) stgItem.getMoveType(), (short) (j + 10000));
				}
			}
		}
	}

	public static PlayerUnit getCurrentSprite() {
		return currentSprite;
	}

	public final GameActor getSprite(final int i) {
		return (this.sprites != null) ? this.sprites.get(i) : null;
	}

	public final ArrayList<GameActor> getSpriteList() {
		return this.sprites;
	}

	public final GameActor[] getSpriteArray() {
		return this.spriteArray;
	}

	/**
	 * Only the loaded actors are counted; clones appended later are ignored.
	 */
	public final int countSpritesWithKey(final int n) {
		int n2 = 0;
		for (int i = 0; i < this.spriteArray.length; ++i) {
			if (this.sprites.get(i).baseInfo[10] == n) {
				++n2;
			}
		}
		return n2;
	}
 
	/**
	 * Returns the first loaded actor whose baseInfo[10] equals n, or null; clones are not
	 * searched.
	 */
	public final GameActor findSpriteByKey(final int n) {
		for (int i = 0; i < this.spriteArray.length; ++i) {
			GameActor e = this.sprites.get(i);
			if (e.baseInfo[10] == n) {
				return e;
			}
		}
		return null;
	}
	
	public final ObjectArrayList<GameActor> getVisibleList() {
		return this.visibleList;
	}
	
	public final int getVisibleCount() {
		return this.visibleCount;
	}

	public final void updateSprite(final int n, final short x, final short y, final byte b, final byte b2, final boolean b3) {
		this.sprites.get(n).moveToPosition(x, y, b, b2, b3);
	}

	/**
	 * Clearing flag 8 drops the actor from the next visible list, which is rebuilt and re-sorted
	 * at once; the rebuild returns false only when sprites is null.
	 */
	public final void hideSprite(final int n) {
		final GameActor gameObject = this.sprites.get(n);
		gameObject.clearFlag(16);
		gameObject.clearFlag(8);
		if (this.rebuildVisibleList()) {
			this.updateVisibleSprites();
		}
	}

	public static boolean isCurrentCompatible(final GameActor gameObject) {
		// currentSprite must already be set by load or setCurrentSprite.
		return gameObject.getViewRect().contains(SpriteMap.currentSprite.getX(), SpriteMap.currentSprite.getY());
	}

	public final void applySelection() {
		if (this.selectedSprite != null) {
			// Without a focus rect the camera target is the sprite's raw position; otherwise it is
			// offset by the rect's origin. The short casts wrap large differences.
			final Rectangle focusRect = this.tileLayer.getFocusRect();
			short n = 0;
			short n2 = 0;
			if (focusRect != null) {
				n = (short) focusRect.x;
				n2 = (short) focusRect.y;
			}
			this.moveCursor((int) (short) (this.selectedSprite.getX() - n), (int) (short) (this.selectedSprite.getY() - n2));
		}
	}

	public final void moveCursor(final int n, final int n2) {
		this.tileLayer.updateCamera(n, n2);
		// Unless tile-layer flag 1 is set, moving the camera also runs flow motion on visible
		// actors that lack flag 8192.
		if (!this.tileLayer.hasFlag(1)) {
			this.clearVisibility();
		}
	}

	public final Rectangle getCursorTile() {
		return this.tileLayer.getFocusRect();
	}

	public final void setCursorRect(final Rectangle rectangle) {
		this.tileLayer.setFocusRect(rectangle);
	}

	public final GameActor getSelectedSprite() {
		return this.selectedSprite;
	}

	public final void selectSprite(final int i) {
		this.selectedSprite = this.sprites.get(i);
		this.applySelection();
	}

	public final void setSelectedSprite(final GameActor selectedSprite) {
		this.selectedSprite = selectedSprite;
	}

	public final void refreshSelection() {
		for (final GameActor gameObject : this.sprites) {
			if (gameObject != null && !(gameObject instanceof BaseState) && gameObject.checkFlag(8) && gameObject.checkFlag(16) && !gameObject.hasStateMask(32)) {
				gameObject.playCurrentAnim();
			}
		}
	}

	/**
	 * An actor qualifies with flag 8 and either flag 4 or a true checkAttackRange. The list is
	 * kept in three groups: flag 33554432 actors first (n2 of them), then plain actors, then flag
	 * 134217728 actors last (n of them), each group in list order. For example, A in front, B
	 * plain, C in back, then D plain gives A, B, D, C, because D is set at visibleCount-n = 2
	 * after C shifts to 3.
	 */
	public final boolean rebuildVisibleList() {
		boolean b = false;
		this.visibleCount = 0;
		if (this.sprites != null) {
			int n = 0;
			int n2 = 0;
			for (final GameActor gameObject : this.sprites) {
				if (gameObject != null) {
					if (gameObject.checkFlag(8) && (gameObject.checkFlag(4) || gameObject.checkAttackRange())) {
						// Past the reused length, entries are added so the list grows; below it,
						// stale slots are overwritten in place.
						if (this.visibleCount >= this.visibleList.size()) {
							if (gameObject.checkFlag(33554432)) {
								this.visibleList.add(n2, gameObject);
								++n2;
							} else if (gameObject.checkFlag(134217728)) {
								++n;
								this.visibleList.add(gameObject);
							} else {
								this.visibleList.add(this.visibleCount - n, gameObject);
							}
						} else if (gameObject.checkFlag(33554432)) {
							final Object[] elementData = this.visibleList.getElementData();
							// Shifts the middle and back groups right by one through the backing
							// array; slot visibleCount exists because visibleCount is below size
							// here.
							System.arraycopy(elementData, n2, elementData, n2 + 1, this.visibleCount - n2);
							this.visibleList.set(n2, gameObject);
							++n2;
						} else if (gameObject.checkFlag(134217728)) {
							this.visibleList.set(this.visibleCount, gameObject);
							++n;
						} else {
							final int n3 = this.visibleCount - n;
							if (n > 0) {
								final Object[] elementData2 = this.visibleList.getElementData();
								System.arraycopy(elementData2, n3, elementData2, n3 + 1, n);
							}
							this.visibleList.set(n3, gameObject);
						}
						++this.visibleCount;
					}
				}
			}
			// Returns true whenever sprites exists, even when nothing qualifies.
			b = true;
		}
		return b;
	}

	public final void addDeferred(final GameActor e) {
		if (this.deferredSprites == null) {
			this.deferredSprites = new ArrayList<GameActor>();
		}
		this.deferredSprites.add(e);
	}

	public final void refreshStage() {
		this.stage.update(this);
	}

	public final void configureEffect(final boolean flagVisible, final short n, final byte effectFlag, final byte effectKind) {
		this.flagVisible = flagVisible;
		this.effectFlag = effectFlag;
		// n is a percentage, so 150 gives an effectScale of 1.5.
		this.effectScale = n / 100.0f;
		this.effectKind = effectKind;
	}

	public final void updateAnimation() {
		if (!this.disposed) {
			// The visible list is rebuilt on every call, so a resumed pass continues from
			// hoverIndex in the freshly rebuilt list.
			this.rebuildVisibleList();
			final PlatformBridge gameCanvas = PlatformBridge.getInstance();
			final boolean b2 = this.context.getMapLayer() == 1;
			// set when the frame budget ran out; the pass resumes from hoverIndex next time
			boolean timedOut = false;
			int i;
			if (this.hoverIndex >= 0) {
				i = this.hoverIndex;
			} else {
				i = 0;
			}
			while (i < this.visibleCount) {
				final GameActor gameobject = this.visibleList.get(i);
				
				// Actors on cooldown, unless they have flag 524288, and actors with flag 32768
				// only advance their animation and tick the cooldown; they never check the time
				// budget.
				if (gameobject.getCooldown() > 0 && !gameobject.checkFlag(524288)
						|| gameobject.checkFlag(32768)) {
					gameobject.updateAnimation();
					gameobject.decrementCooldown();
				} else {
					gameobject.resetState();
					if (this.flagVisible&& !(gameobject instanceof BaseState)
							&& !gameobject.checkFlag(2)) {
						// Movement happens only while flagVisible is set, and never for BaseState
						// actors or actors with flag 2.
						gameobject.advance(this.tileLayer, this.effectScale, this.effectFlag, this.effectKind, b2);
					}
					gameobject.playCurrentAnim();
					gameobject.updateEffects();
					// The budget is checked after each full update; the next call resumes at the
					// following actor.
					if (!gameCanvas.hasTimeLeft()) {
						this.hoverIndex = i + 1;
						timedOut = true;
						break;
					}
				}
				i++;
			}
			// Deferred actors are processed and cleared only once a pass reaches the end of the
			// list, never after a timeout.
			if (!timedOut) {
				if (deferredSprites != null) {
					for (final GameActor gameobject : deferredSprites) {
						gameobject.addPropertyFromExp();
					}
					deferredSprites.clear();
				}
				this.hoverIndex = -1;
			}
			// The stage, camera and draw order are refreshed even when the pass timed out, so draw
			// always sees an order matching current positions.
			this.refreshStage();
			this.applySelection();
			this.updateVisibleSprites();
		}
	}

	public final void updateSpriteFrames() {
		for (int i = 0; i < this.visibleCount; ++i) {
			final GameActor gameObject = this.visibleList.get(i);
			if (gameObject != null) {
				gameObject.updateAnimation();
			}
		}
	}

	private void clearVisibility() {
		for (int i = 0; i < this.visibleCount; ++i) {
			final GameActor gameObject = this.visibleList.get(i);
			// Actors with flag 8192 are left out of flow motion.
			if (!gameObject.checkFlag(8192)) {
				gameObject.applyFlowMotion();
			}
		}
	}

	public void draw(final Canvas graphics) {
		if (!this.disposed) {
			final short scrollOffsetY = TileMap.getFastCounter();
			graphics.translate(0, (int) scrollOffsetY);
			// Each step of the shake count lasts effectDuration+1 frames. Types 0 and 1 set a
			// fixed offset of effectBase on one axis, with its sign flipped on each step. Types 2
			// and 3 add effectAmount per frame to one axis and a third of it to the other,
			// reversing direction on each step.
			if (this.effectCount > 0) {
				switch (this.effectType) {
				case 0: {
					if ((this.effectCount & 0x1) == 0x0) {
						TileMap.setCameraScale((short) this.effectBase);
					} else {
						TileMap.setCameraScale((short) -this.effectBase);
					}
					break;
				}
				case 1: {
					if ((this.effectCount & 0x1) == 0x0) {
						TileMap.setCameraScaleAcc((short) this.effectBase);
					} else {
						TileMap.setCameraScaleAcc((short) -this.effectBase);
					}
					break;
				}
				case 2: {
					if ((this.effectCount & 0x1) == 0x0) {
						TileMap.addCameraScale(this.effectAmount);
						TileMap.addCameraScaleAcc(this.effectAmount / 3.0f);
					} else {
						TileMap.addCameraScale(-this.effectAmount);
						TileMap.addCameraScaleAcc(-this.effectAmount / 3.0f);
					}
					break;
				}
				case 3: {
					if ((this.effectCount & 0x1) == 0x1) {
						TileMap.addCameraScale(this.effectAmount / 3.0f);
						TileMap.addCameraScaleAcc(this.effectAmount);
					} else {
						TileMap.addCameraScale(-this.effectAmount / 3.0f);
						TileMap.addCameraScaleAcc(-this.effectAmount);
					}
					break;
				}
				default:
					break;
				}
				if (this.effectTick < this.effectDuration) {
					++this.effectTick;
				} else {
					--this.effectCount;
					this.effectTick = 0;
					// Types 2 and 3 decay on even counts: base 20 with the count now 4 becomes
					// 45*20/100 = 9, and the per-frame amount becomes 9 divided by the duration.
					if ((this.effectType == 2 || this.effectType == 3) && this.effectCount % 2 == 0) {
						this.effectBase = (this.effectCount * 10 + 5) * this.effectBase / 100.0f;
						this.effectAmount = this.effectBase / this.effectDuration;
					}
				}
			} else {
				// Once the count reaches zero, both shake offsets are reset so the camera settles.
				TileMap.setCameraScale((short) 0);
				TileMap.setCameraScaleAcc((short) 0);
			}
			int i = TileMap.getScrollY() + TileMap.getCameraScaleShort();
			int j = TileMap.getScrollBoundY() + TileMap.getCameraScaleAccShort();
			
			if (!this.tileLayer.hasFlag(2)) {
				this.cursorSprites[0].apply(graphics);
				this.tileLayer.draw(graphics, i, j);
				this.cursorSprites[0].reset(graphics);
			}
			
			final int n4 = TileMap.getViewOffsetX();
			final int n5 = TileMap.getViewOffsetY();
			
			if (n4 > 0) {
				// -16777216 is opaque black in ARGB; these bars fill the letterbox area on both
				// sides of the map.
				graphics.setColor(-16777216);
				graphics.fillRect(0, 0, n4, TileMap.getViewHeight());
				graphics.fillRect(this.tileLayer.getPixelWidth() + n4, 0, n4, TileMap.getViewHeight());
			}
			
			if (n5 > 0) {
				graphics.setColor(-16777216);
				graphics.fillRect(0, 0, TileMap.getViewWidth(), n5);
				graphics.fillRect(0, this.tileLayer.getPixelHeight() + n5, TileMap.getViewWidth(), n5);
			}
			
			// From here i and j are view-relative, so everything in drawOrder is drawn inside the
			// clipped view.
			i -= TileMap.getViewOffsetX();
			j -= TileMap.getViewOffsetY();
			graphics.clipRect(0, 0, TileMap.getViewWidth(), TileMap.getViewHeight());
			
			final int size = this.drawOrder.size();
			final ArrayList<Walker> stgItems = this.stage.getWalkers();
			
			final CursorState sprite = this.cursorSprites[1];
			final CursorState sprite2 = this.cursorSprites[2];
			final CursorState sprite3 = this.cursorSprites[3];
			
			for (int k = 0; k < size; ++k) {
				final int n12 = this.drawOrder.get(k);
				// Decodes the drawOrder encoding from insertOrder, and wraps each kind in its own
				// cursor state.
				if (n12 < 0) {
					final TileSprite sprite4 = this.tileLayer.getTileSprites()[-n12 - 1];
					sprite.apply(graphics);
					sprite4.draw(graphics, i, j);
					sprite.reset(graphics);
				}
				else if (n12 < 10000) {
					final GameActor sprite5 = this.sprites.get(n12);
					sprite2.apply(graphics);
					sprite5.render(graphics, i, j);
					sprite2.reset(graphics);
				} 
				else {
					final Walker stgItem = stgItems.get(n12 - 10000);
					sprite3.apply(graphics);
					stgItem.render(graphics, i, j);
					sprite3.reset(graphics);
				}
			}
			
			if (this.overlays != null) {
				// Overlays are drawn after every sorted entry, from the last added to the first.
				for (int l = this.overlays.size() - 1; l >= 0; --l) {
					this.overlays.get(l).drawOverlays(graphics, i, j);
				}
			}
			if (Flags.enabled) {
				// Tile texts need absolute coordinates, so the view offset removed above is added
				// back.
				this.tileLayer.drawTileTexts(graphics, i + TileMap.getViewOffsetX(), j + TileMap.getViewOffsetY());
			}
			// When flag 8 is clear, walkers were not merged into drawOrder, so the stage draws
			// them itself within the same four-tile margin used in updateVisibleSprites.
			if (!this.tileLayer.hasFlag(8)) {
				final int n13 = (this.tileLayer.getPixelWidthShort() < 32) ? (this.tileLayer.getPixelWidthShort() << 2) : 64;
				final int n14 = (this.tileLayer.getTileHeight() < 32) ? (this.tileLayer.getTileHeight() << 2) : 64;
				final int n15 = i - n13;
				final int n16 = j - n14;
				final int n17 = TileMap.getViewWidth() + (n13 << 1);
				final int n18 = TileMap.getViewHeight() + (n14 << 1);
				this.cursorSprites[3].apply(graphics);
				this.stage.render(graphics, i, j, n15, n16, n17, n18);
				this.cursorSprites[3].reset(graphics);
			}
			this.context.getTracker().render(graphics, i, j);
			graphics.restore();
			// Undoes the translate at the start of draw so the caller's canvas origin is
			// unchanged.
			graphics.translate(0, -scrollOffsetY);
		}
	}

	public final TileMap getTileLayer() {
		return this.tileLayer;
	}

	public final void setTileLayer(final TileMap tileLayer) {
		this.tileLayer = tileLayer;
	}

	/**
	 * With flagVisible set, the tile layer's own code is used with effectKind; otherwise the
	 * result is 1 for an unblocked tile and 0 for a blocked one.
	 */
	public final byte checkTile(final int x, final int y, final boolean b) {
		byte b2 = 0;
		if (this.flagVisible) {
			b2 = this.tileLayer.getTileCode(x, y, false, this.effectKind, b);
		} else if (!this.tileLayer.isBlocked(x, y, false)) {
			b2 = 1;
		}
		return b2;
	}

	public final ScriptBlock[] getTiles() {
		return this.tiles;
	}

	public final void setTiles(final ScriptBlock[] tiles) {
		this.tiles = tiles;
	}
	
	public final boolean isDisposed() {
		return this.disposed;
	}

	@Override
	public final void dispose() {
		this.disposed = true;
		if (this.spriteIndexByKey != null) {
			this.spriteIndexByKey.clear();
			this.spriteIndexByKey = null;
		}
		if (this.tileLayer != null) {
			this.tileLayer.release();
			this.tileLayer = null;
		}
		if (this.tiles != null) {
			for (int i = 0; i < this.tiles.length; ++i) {
				if (this.tiles[i] != null) {
					this.tiles[i].dispose();
					this.tiles[i] = null;
				}
			}
			this.tiles = null;
		}
		if (this.sprites != null) {
			final int size = this.sprites.size();
			// Only clones past the persistent table range are reset; the shared PlayerUnit entries
			// keep their state for the next map. spriteTable must be non-null here whenever
			// sprites is.
			if (size >= spriteTable.length) {
				for (int i = 0; i < size; ++i) {
					final GameActor sprite = this.sprites.get(i);
					if (sprite != null && i >= spriteTable.length) {
						sprite.reset();
					}
				}
			}
			this.sprites.clear();
			this.sprites = null;
		}
		this.spriteArray = null;
		if (this.visibleList != null) {
			this.visibleList.clear();
			this.visibleList = null;
		}
		if (this.overlays != null) {
			this.overlays.clear();
			this.overlays = null;
		}
		if (this.drawOrder != null) {
			this.drawOrder.clear();
			this.drawOrder = null;
		}
		this.hoverIndex = -1;
		if (this.stage != null) {
			this.stage.finish();
			this.stage = null;
		}
		this.stageItems = null;
		if (this.cursorSprites != null) {
			for (int i = 0; i < 4; ++i) {
				this.cursorSprites[i] = null;
			}
			this.cursorSprites = null;
		}
		PlatformBridge.getInstance().getGameDataAddin().stopAllEffects();
	}

	/**
	 * Collects the distinct states[i][10] values that the context reports as loadable, in
	 * first-seen order.
	 */
	private short[] collectIds(final short[][] array) {
		final List<Short> list = new ArrayList<>(array.length);
		for (int i = 0; i < array.length; ++i) {
			final short iD = array[i][10];
			if (this.context.isActorLoadable(iD) && !list.contains(iD)) {
				list.add(iD);
			}
		}
		final short[] items = new short[list.size()];
		for (int j = 0; j < items.length; ++j) {
			items[j] = list.get(j);
		}
		list.clear();
		return items;
	}

	/**
	 * Insertion sort into drawOrder. The new entry goes before the first existing entry with a
	 * higher layer z. On equal z, it goes before an entry with higher y, or with lower y when
	 * tile-layer flag 256 is set. On equal z and y, it goes before an entry whose x is not
	 * smaller. For example, existing z0/y10 and z0/y20 with a new z0/y15 inserts between them when
	 * flag 256 is clear. An entry that matches none of these goes at the end.
	 */
	private void insertOrder(final short n, final short n2, final short n3, final short n4) {
		boolean b = false;
		final int size = this.drawOrder.size();
		final TileSprite[] sprites = this.tileLayer.getTileSprites();
		final boolean hasFlag = this.tileLayer.hasFlag(256);
		for (int i = 0; i < size; ++i) {
			short y = 0;
			short x = 0;
			short z = 0;
			final int n5 = this.drawOrder.get(i);
			if (n5 < 0) {
				final TileSprite sprite = sprites[-n5 - 1];
				x = sprite.getX();
				y = sprite.getY();
				z = sprite.getSpriteHeight();
			} else if (n5 < 10000) {
				final GameActor sprite2 = this.sprites.get(n5);
				x = sprite2.getX();
				y = sprite2.getY();
				z = sprite2.baseInfo[2];
			} else {
				// Walker positions come from stageItems, the list cached at construction, which is
				// the same list that draw reads from stage.getWalkers.
				final Walker stgItem = this.stageItems.get(n5 - 10000);
				x = stgItem.getX();
				y = stgItem.getY();
				z = (short) stgItem.getMoveType();
			}
			if (n3 < z) {
				this.insertDrawEntry(n4, i);
				b = true;
			} else if (n3 == z) {
				if (hasFlag) {
					if (n2 > y) {
						this.insertDrawEntry(n4, i);
						b = true;
					}
				} else if (n2 < y) {
					this.insertDrawEntry(n4, i);
					b = true;
				}
				if (n2 == y && n <= x) {
					this.insertDrawEntry(n4, i);
					b = true;
				}
			}
			if (b) {
				break;
			}
		}
		if (!b) {
			this.insertDrawEntry(n4, this.drawOrder.size());
		}
	}

	private void insertDrawEntry(final short n, final int n2) {
		this.drawOrder.add(n2, n);
	}

	/**
	 * For each flag-32 actor with a collision table, a four-part record is saved under
	 * baseInfo[24], the key restoreSprite uses. Part 0 holds the baseInfo slots listed in table 0;
	 * parts 1 to 3 copy props, customData and unifiedData whenever the matching table entry is
	 * non-null. The copy is taken between revertBuffs and reapplyBuffs.
	 */
	public final void buildSpriteData() {
		if (this.sprites != null) {
			for (int i = this.sprites.size() - 1; i >= 0; --i) {
				final GameActor sprite = this.sprites.get(i);
				if (sprite != null) {
					if (sprite.baseInfo != null) {
						if (sprite.checkFlag(32)) {
							final byte[][] collisionTable = sprite.getCollisionTable();
							if (collisionTable != null) {
								sprite.revertBuffs();
								final int n = (collisionTable[0] == null) ? 0 : collisionTable[0].length;
								final int n2 = (collisionTable[1] == null) ? 0 : sprite.props.length;
								final int n3 = (collisionTable[2] == null) ? 0 : ((sprite.customData == null) ? 0 : sprite.customData.length);
								final int n4 = (collisionTable[3] == null) ? 0 : ((sprite.unifiedData == null) ? 0 : sprite.unifiedData.length);
								final int[][] array = new int[4][];
								if (collisionTable[0] != null) {
									array[0] = new int[n];
									for (int k = 0; k < n; ++k) {
										array[0][k] = sprite.baseInfo[collisionTable[0][k]];
									}
								}
								if (collisionTable[1] != null) {
									array[1] = new int[n2];
									for (int l = 0; l < n2; ++l) {
										array[1][l] = sprite.props[l];
									}
								}
								if (collisionTable[2] != null && n3 > 0) {
									array[2] = new int[n3];
									for (int n5 = 0; n5 < n3; ++n5) {
										array[2][n5] = sprite.customData[n5];
									}
								}
								if (collisionTable[3] != null && n4 > 0) {
									array[3] = new int[n4];
									for (int n6 = 0; n6 < n4; ++n6) {
										array[3][n6] = sprite.unifiedData[n6];
									}
								}
								this.listener.storeRecord(sprite.baseInfo[24], array);
								sprite.reapplyBuffs();
							}
						}
					}
				}
			}
		}
	}

	public final void restoreSprite(final int n, final int[][] array) {
		// spriteIndexByKey exists only when load saw at least one flag-32 actor; otherwise this
		// throws.
		GameActor sprite = this.spriteIndexByKey.get(n);
		if (sprite != null) {
			final byte[][] collisionTable = sprite.getCollisionTable();
			if (collisionTable != null) {
				final int n2 = (collisionTable[0] == null) ? 0 : collisionTable[0].length;
				final int n3 = (collisionTable[1] == null) ? 0 : sprite.props.length;
				for (int i = 0; i < n2; ++i) {
					// array[0] must hold at least as many values as table 0 lists, and each is
					// narrowed to short. array[1] must cover every prop.
					sprite.baseInfo[collisionTable[0][i]] = (short) array[0][i];
				}
				for (int j = 0; j < n3; ++j) {
					sprite.props[j] = array[1][j];
				}
				if (collisionTable[2] != null && sprite.customData != null) {
					int length = array[2].length;
					// customData and unifiedData are copied only up to the shorter of the saved
					// and current lengths, so a size mismatch truncates instead of throwing.
					if (length > sprite.customData.length) {
						length = sprite.customData.length;
					}
					for (int k = 0; k < length; ++k) {
						sprite.customData[k] = array[2][k];
					}
				}
				if (collisionTable[3] != null && sprite.unifiedData != null) {
					int length2 = array[3].length;
					if (length2 > sprite.unifiedData.length) {
						length2 = sprite.unifiedData.length;
					}
					for (int l = 0; l < length2; ++l) {
						sprite.unifiedData[l] = array[3][l];
					}
				}
			}
		}
	}

	public final void clearHover() {
		if (this.sprites != null) {
			for (final GameActor gameObject : this.sprites) {
				if (gameObject != null) {
					// Clearing flag 32768 ends the forced light update path in updateAnimation.
					gameObject.clearFlag(32768);
				}
			}
		}
	}
	
	public final void startEffect(final int effectType, final int n, final int n2, final byte b) {
		this.effectTick = 0;
		// A new shake replaces the running one only when none is active or when the new strength
		// exceeds the current base; effectTick is reset either way.
		if (this.effectCount == 0 || n > this.effectBase) {
			this.effectDuration = b;
			// A zero duration becomes 1 to avoid dividing by zero below.
			if (this.effectDuration == 0) {
				this.effectDuration = 1;
			}
			// A strength or count of zero keeps the previous value; both are narrowed to byte, so
			// values above 127 wrap.
			if (n != 0) {
				this.effectBase = (byte)n;
			}
			if (n2 != 0) {
				this.effectCount = (byte)n2;
			}
			// Per-frame step for types 2 and 3: base 12 with duration 4 moves the camera 3 per
			// frame.
			this.effectAmount = this.effectBase / this.effectDuration;
			this.effectType = (byte)effectType;
		}
	}


	public final boolean isEffectFinished() {
		return this.effectCount == 0;
	}
}
