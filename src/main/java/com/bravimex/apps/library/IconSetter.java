/*
 * Maps a short icon keyword to a drawable resource id, and returns the star icon when no keyword
 * matches. The single static method compares the name against a fixed set of keywords, and each
 * match must be exact and case-sensitive. It keeps no state, so callers can use it from anywhere
 * and in any order.
 */
package com.bravimex.apps.library;

/**
 * Dyanmically set icon resources based on stings
 */
public class IconSetter {

	/**
	 * This checks for a number of strings and sets an id based on them
	 * @param resourceName the string image name to render starred by default
	 * @return return the resource id.
	 */
	public static final int GetIconResource(String resourceName){

		// This is the result for null, empty or unknown names. For example, "Share" with a capital
		// S and "star" both return nav_star, because no line below matches them.
		int resourceId = R.drawable.nav_star;

		// Every line runs, even after a match, and changes the id only when its keyword matches.
		// No keyword appears twice, so at most one line changes the id and the order of the lines
		// does not affect the result. The null check on each line keeps a null name away from
		// contentEquals.
		resourceId = (resourceName != null && resourceName.contentEquals("share")) ? R.drawable.nav_share : resourceId;
		resourceId = (resourceName != null && resourceName.contentEquals("sponsor")) ? R.drawable.nav_sponsor : resourceId;
		resourceId = (resourceName != null && resourceName.contentEquals("fanmail")) ? R.drawable.nav_fanmail : resourceId;
		resourceId = (resourceName != null && resourceName.contentEquals("premium")) ? R.drawable.nav_premium : resourceId;
		resourceId = (resourceName != null && resourceName.contentEquals("achievements")) ? R.drawable.nav_achievements : resourceId;
		resourceId = (resourceName != null && resourceName.contentEquals("scores")) ? R.drawable.nav_scores : resourceId;
		resourceId = (resourceName != null && resourceName.contentEquals("import")) ? R.drawable.nav_import : resourceId;
		resourceId = (resourceName != null && resourceName.contentEquals("movetofolder")) ? R.drawable.nav_move : resourceId;
		resourceId = (resourceName != null && resourceName.contentEquals("page")) ? R.drawable.nav_page : resourceId;

		resourceId = (resourceName != null && resourceName.contentEquals("back")) ? R.drawable.nav_back : resourceId;
		resourceId = (resourceName != null && resourceName.contentEquals("add")) ? R.drawable.nav_add : resourceId;
		resourceId = (resourceName != null && resourceName.contentEquals("delete")) ? R.drawable.nav_delete : resourceId;
		resourceId = (resourceName != null && resourceName.contentEquals("export")) ? R.drawable.nav_export : resourceId;
		resourceId = (resourceName != null && resourceName.contentEquals("new")) ? R.drawable.nav_new : resourceId;
		resourceId = (resourceName != null && resourceName.contentEquals("save")) ? R.drawable.nav_save : resourceId;
		// Two keywords share one drawable here: both "open" and "folder" give nav_open.
		resourceId = (resourceName != null && ( resourceName.contentEquals("open") || resourceName.contentEquals("folder") )) ? R.drawable.nav_open : resourceId;
		resourceId = (resourceName != null && resourceName.contentEquals("send")) ? R.drawable.nav_send : resourceId;
		resourceId = (resourceName != null && resourceName.contentEquals("clear")) ? R.drawable.nav_clear : resourceId;

		resourceId = (resourceName != null && resourceName.contentEquals("emoji2")) ? R.drawable.nav_emoji2 : resourceId;
		resourceId = (resourceName != null && resourceName.contentEquals("play")) ? R.drawable.nav_play : resourceId;
		// In the same way, "rename" and "edit" both give nav_rename.
		resourceId = (resourceName != null && (resourceName.contentEquals("rename") || resourceName.contentEquals("edit"))) ? R.drawable.nav_rename : resourceId;
		resourceId = (resourceName != null && resourceName.contentEquals("volume")) ? R.drawable.nav_volume : resourceId;
		resourceId = (resourceName != null && resourceName.contentEquals("contactinfo")) ? R.drawable.nav_contactinfo : resourceId;
		resourceId = (resourceName != null && resourceName.contentEquals("important")) ? R.drawable.nav_important : resourceId;
		resourceId = (resourceName != null && resourceName.contentEquals("library")) ? R.drawable.nav_library : resourceId;
		resourceId = (resourceName != null && resourceName.contentEquals("zerobars")) ? R.drawable.nav_zerobars : resourceId;
		resourceId = (resourceName != null && resourceName.contentEquals("help")) ? R.drawable.nav_help : resourceId;
		resourceId = (resourceName != null && resourceName.contentEquals("people")) ? R.drawable.nav_people : resourceId;
		// contentEquals needs the whole string to match, so "emoji" and "emoji2" on the earlier
		// line select different drawables and never collide.
		resourceId = (resourceName != null && resourceName.contentEquals("emoji")) ? R.drawable.nav_emoji : resourceId;
		resourceId = (resourceName != null && resourceName.contentEquals("shop")) ? R.drawable.nav_shop : resourceId;
		resourceId = (resourceName != null && resourceName.contentEquals("audio")) ? R.drawable.nav_audio : resourceId;
		resourceId = (resourceName != null && resourceName.contentEquals("fourbars")) ? R.drawable.nav_fourbars : resourceId;
		resourceId = (resourceName != null && resourceName.contentEquals("sync")) ? R.drawable.nav_sync : resourceId;
		resourceId = (resourceName != null && resourceName.contentEquals("switch")) ? R.drawable.nav_switch : resourceId;
		resourceId = (resourceName != null && resourceName.contentEquals("like")) ? R.drawable.nav_like : resourceId;
		// On some lines the drawable name does not follow the keyword. Here "refresh" gives
		// nav_random, and "movetofolder" above gives nav_move.
		resourceId = (resourceName != null && resourceName.contentEquals("refresh")) ? R.drawable.nav_random : resourceId;
		resourceId = (resourceName != null && resourceName.contentEquals("list")) ? R.drawable.nav_list : resourceId;
		resourceId = (resourceName != null && resourceName.contentEquals("calculator")) ? R.drawable.nav_calculator : resourceId;
		resourceId = (resourceName != null && resourceName.contentEquals("map")) ? R.drawable.nav_map : resourceId;
		resourceId = (resourceName != null && resourceName.contentEquals("savelocal")) ? R.drawable.nav_savelocal : resourceId;
		resourceId = (resourceName != null && resourceName.contentEquals("copy")) ? R.drawable.nav_copy : resourceId;
		resourceId = (resourceName != null && resourceName.contentEquals("camera")) ? R.drawable.nav_camera : resourceId;
		resourceId = (resourceName != null && resourceName.contentEquals("fullscreen")) ? R.drawable.nav_fullscreen : resourceId;
		resourceId = (resourceName != null && resourceName.contentEquals("flag")) ? R.drawable.nav_flag : resourceId;
		resourceId = (resourceName != null && resourceName.contentEquals("highlight")) ? R.drawable.nav_highlight : resourceId;
		// "color" reuses the highlight drawable, so "color" and "highlight" return the same id.
		resourceId = (resourceName != null && resourceName.contentEquals("color")) ? R.drawable.nav_highlight : resourceId;
		resourceId = (resourceName != null && resourceName.contentEquals("preview")) ? R.drawable.nav_preview : resourceId;
		// As with emoji, "previewlink" is matched whole and does not trigger the "preview" line
		// above.
		resourceId = (resourceName != null && resourceName.contentEquals("previewlink")) ? R.drawable.nav_previewlink : resourceId;
		resourceId = (resourceName != null && resourceName.contentEquals("settings")) ? R.drawable.nav_settings : resourceId;
		resourceId = (resourceName != null && resourceName.contentEquals("rotatecamera")) ? R.drawable.nav_rotate : resourceId;
		resourceId = (resourceName != null && resourceName.contentEquals("crop")) ? R.drawable.nav_crop : resourceId;
		// "rotatecamera" gives nav_rotate and "backtowindow" gives nav_no_crop. Callers must pass
		// the keyword as written in these lines, not the drawable name.
		resourceId = (resourceName != null && resourceName.contentEquals("backtowindow")) ? R.drawable.nav_no_crop : resourceId;

		// Drawables outside the nav_ set start here. The caller still passes the keyword, such as
		// "gplaygames", and never the resource name.
		resourceId = (resourceName != null && resourceName.contentEquals("gplaygames")) ? R.drawable.games_controller_grey : resourceId;

		// These three keywords map to the ic_*_black_48dp drawables.
		resourceId = (resourceName != null && resourceName.contentEquals("lock")) ? R.drawable.ic_lock_black_48dp : resourceId;
		resourceId = (resourceName != null && resourceName.contentEquals("skull")) ? R.drawable.ic_skull_black_48dp : resourceId;
		resourceId = (resourceName != null && resourceName.contentEquals("microphone")) ? R.drawable.ic_microphone_variant_black_48dp : resourceId;

		// The value is an R.drawable constant, ready for any API that takes a drawable resource
		// id.
		return resourceId;
	}
}
