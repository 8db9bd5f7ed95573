/*
 * Holds int identifiers in nested static classes, one class per group: attributes, layouts,
 * styles, strings, ids, dimensions and colors. No field has an initializer, so each reads 0 until
 * some code assigns it. Every field is public, static and non-final, so one assignment is seen by
 * all readers.
 */
package com.segment.perigon.entry;

public final class ResourceIds {
	/**
	 * Twenty-eight numbered slots; the numbers only tell the fields apart.
	 */
	public final static class AttrIds {
		public static int attr1;
		public static int attr2;
		public static int attr3;
		public static int attr4;
		public static int attr5;
		public static int attr6;
		public static int attr7;
		public static int attr8;
		public static int attr9;
		public static int attr10;
		public static int attr11;
		public static int attr12;
		public static int attr13;
		public static int attr14;
		public static int attr15;
		public static int attr16;
		public static int attr17;
		public static int attr18;
		public static int attr19;
		public static int attr20;
		public static int attr21;
		public static int attr22;
		public static int attr23;
		public static int attr24;
		public static int attr25;
		public static int attr26;
		public static int attr27;
		public static int attr28;
	}

	/**
	 * Read these after they are set: a caller that copies a field into its own variable before
	 * assignment keeps 0.
	 */
	public final static class LayoutIds {
		public static int entryLayout;
		public static int browserDialog;
		public static int layout3;
	}

	public final static class StyleIds {
		public static int appName;
		public static int dialogTitle;
		public static int quitMessage;
		public static int positiveButton;
		public static int negativeButton;
		public static int retryMessage;
		public static int browserTitle;
		public static int cancelText;
		public static int confirmText;
		public static int confirmTextAlt;
		public static int installText;
		public static int websiteText;
		public static int titleText;
	}

	/**
	 * Seven numbered slots, string1 to string7, with no values set here.
	 */
	public final static class StringIds {
		public static int string1;
		public static int string2;
		public static int string3;
		public static int string4;
		public static int string5;
		public static int string6;
		public static int string7;
	}

	/**
	 * Thirty numbered slots, id1 to id30, each independent of the others.
	 */
	public final static class IdsAll {
		public static int id1;
		public static int id2;
		public static int id3;
		public static int id4;
		public static int id5;
		public static int id6;
		public static int id7;
		public static int id8;
		public static int id9;
		public static int id10;
		public static int id11;
		public static int id12;
		public static int id13;
		public static int id14;
		public static int id15;
		public static int id16;
		public static int id17;
		public static int id18;
		public static int id19;
		public static int id20;
		public static int id21;
		public static int id22;
		public static int id23;
		public static int id24;
		public static int id25;
		public static int id26;
		public static int id27;
		public static int id28;
		public static int id29;
		public static int id30;
	}

	/**
	 * A single value field, shared by every reader of IdHolder.
	 */
	public final static class IdHolder {
		public static int value;
	}

	/**
	 * Ten slots; like the other groups, they are plain ints with no link to each other.
	 */
	public final static class DimenIds {
		public static int contentLayout;
		public static int overlayLayout;
		public static int webContainer;
		public static int toolbar;
		public static int backButton;
		public static int forwardButton;
		public static int closeButton;
		public static int progressBar;
		public static int dimen9;
		public static int dimen10;
	}

	/**
	 * Declared in the order 4, 5, 3, 1, 2; order does not matter, since callers refer to each
	 * field by name.
	 */
	public final static class ColorIds {
		public static int color4;
		public static int color5;
		public static int color3;
		public static int color1;
		public static int color2;
	}
}
