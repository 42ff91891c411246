/*
 * Builds the bird-sound catalogue held by DataSound. Each entry pairs a species title string, a
 * second string naming the kind of sound, and a raw audio resource. The one static method calls
 * DataSound.Clear, then makes one AddItem call per recording, grouped species by species, and ends
 * with DataSound.Sort. Every AddItem call and the Sort call receive the same Context. Some entries
 * pass a TypeDataSound season constant as a fifth argument, while others use the four-argument
 * form with no season. Code that reads these entries from DataSound depends on RegistrationAll
 * having run first.
 */
package ru.quavera.decoybird2.data;

import android.content.Context;

import ru.quavera.decoybird2.R;
import ru.mivitro.decoy.data.DataSound;
import ru.mivitro.decoy.data.TypeDataSound;

/**
 * Has no fields and no instance methods; it only holds the static registration routine, so there
 * is nothing to construct or keep.
 */
public class SoundRegistration {

	/**
	 * Passes ctx unchanged to every AddItem call and to the final Sort, and never checks it for
	 * null itself. The three steps run in a fixed order: Clear, then every AddItem, then Sort.
	 * Moving Clear or Sort into the middle would change which entries each of them acts on.
	 */
	public static void RegistrationAll(Context ctx)
	{
		// Runs before any AddItem and takes no Context. Calling it later in the method would make
		// it act after some of this run's entries had already been added.
		DataSound.Clear();
		
		// фазаны
		DataSound.AddItem(ctx, R.string.t_common_pheasant, R.string.st_voice, R.raw.s_common_pheasant_voice_m4, TypeDataSound.T_SPRING);
		// The title id repeats from line to line within a species. The second string id and the
		// raw resource are what distinguish the recordings, and each recording has its own season
		// constant.
		DataSound.AddItem(ctx, R.string.t_common_pheasant, R.string.st_male_voice, R.raw.s_common_pheasant_male_voice_m4, TypeDataSound.T_SPRING);
		DataSound.AddItem(ctx, R.string.t_common_pheasant, R.string.st_female_voice, R.raw.s_common_pheasant_female_voice_m8, TypeDataSound.T_SUMMER);
		DataSound.AddItem(ctx, R.string.t_common_pheasant, R.string.st_alarm, R.raw.s_common_pheasant_alarm_m8, TypeDataSound.T_SUMMER);
		DataSound.AddItem(ctx, R.string.t_common_pheasant, R.string.st_song, R.raw.s_common_pheasant_song_m5, TypeDataSound.T_SPRING);
		
		DataSound.AddItem(ctx, R.string.t_green_pheasant, R.string.st_voice, R.raw.s_green_pheasant_voice_m3, TypeDataSound.T_SPRING);
		// Title and second string id are the same as on the line above. Only the raw resource and
		// the season constant differ, so a title and sound-kind pair can map to several entries.
		DataSound.AddItem(ctx, R.string.t_green_pheasant, R.string.st_voice, R.raw.s_green_pheasant_voice2_m1, TypeDataSound.T_WINTER);
		
		// This is the four-argument overload, with no TypeDataSound. These entries carry no
		// season, unlike the pheasant entries above.
		DataSound.AddItem(ctx, R.string.t_common_quail, R.string.st_talk, R.raw.s_common_quail_talk);
		DataSound.AddItem(ctx, R.string.t_common_quail, R.string.st_voice, R.raw.s_common_quail_voice_1);
		DataSound.AddItem(ctx, R.string.t_common_quail, R.string.st_voice, R.raw.s_common_quail_voice_2);
		
		DataSound.AddItem(ctx, R.string.t_grey_partridge, R.string.st_talk, R.raw.s_grey_partridge_talk);
		DataSound.AddItem(ctx, R.string.t_grey_partridge, R.string.st_voice, R.raw.s_grey_partridge_voice_1);
		DataSound.AddItem(ctx, R.string.t_grey_partridge, R.string.st_voice, R.raw.s_grey_partridge_voice_2);
		DataSound.AddItem(ctx, R.string.t_grey_partridge, R.string.st_voice, R.raw.s_grey_partridge_voice_3);
		
		// [T_SPRING-T_SUMMER]
		DataSound.AddItem(ctx, R.string.t_daurian_partridge, R.string.st_voice, R.raw.s_daurian_partridge_voice_m5, TypeDataSound.T_SPRING);
		DataSound.AddItem(ctx, R.string.t_daurian_partridge, R.string.st_voice_sound_wings, R.raw.s_daurian_partridge_voice_sound_wings_m6, TypeDataSound.T_SUMMER);
		
		// [T_SUMMER]
		DataSound.AddItem(ctx, R.string.t_tibetan_partridge, R.string.st_voice, R.raw.s_tibetan_partridge_voice_m7, TypeDataSound.T_SUMMER);
		
		// The pigeon and dove group that starts here uses only the four-argument form, up to the
		// first redwing entry.
		DataSound.AddItem(ctx, R.string.t_common_wood_pigeon, R.string.st_voice, R.raw.s_common_wood_pigeon_voice_1);
		DataSound.AddItem(ctx, R.string.t_common_wood_pigeon, R.string.st_voice, R.raw.s_common_wood_pigeon_voice_2);
		
		// Three entries share both the title and st_coo. Only the numbered raw resources tell them
		// apart, and the same pattern repeats for the stock dove, oriental turtle dove and turtle
		// dove.
		DataSound.AddItem(ctx, R.string.t_rock_dove, R.string.st_coo, R.raw.s_rock_dove_coo1);
		DataSound.AddItem(ctx, R.string.t_rock_dove, R.string.st_coo, R.raw.s_rock_dove_coo2);
		DataSound.AddItem(ctx, R.string.t_rock_dove, R.string.st_coo, R.raw.s_rock_dove_coo3);
		
		DataSound.AddItem(ctx, R.string.t_stock_dove, R.string.st_coo, R.raw.s_stock_dove_coo1);
		DataSound.AddItem(ctx, R.string.t_stock_dove, R.string.st_coo, R.raw.s_stock_dove_coo2);
		DataSound.AddItem(ctx, R.string.t_stock_dove, R.string.st_coo, R.raw.s_stock_dove_coo3);
		
		DataSound.AddItem(ctx, R.string.t_hill_pigeon, R.string.st_coo, R.raw.s_hill_pigeon_coo);
		
		DataSound.AddItem(ctx, R.string.t_eurasian_collared_dove, R.string.st_voice, R.raw.s_eurasian_collared_dove_voice1);
		DataSound.AddItem(ctx, R.string.t_eurasian_collared_dove, R.string.st_voice, R.raw.s_eurasian_collared_dove_voice2);
		DataSound.AddItem(ctx, R.string.t_eurasian_collared_dove, R.string.st_voice, R.raw.s_eurasian_collared_dove_voice3);
		DataSound.AddItem(ctx, R.string.t_eurasian_collared_dove, R.string.st_voice, R.raw.s_eurasian_collared_dove_voice4);
		
		DataSound.AddItem(ctx, R.string.t_oriental_turtle_dove, R.string.st_coo, R.raw.s_oriental_turtle_dove_coo1);
		DataSound.AddItem(ctx, R.string.t_oriental_turtle_dove, R.string.st_coo, R.raw.s_oriental_turtle_dove_coo2);
		DataSound.AddItem(ctx, R.string.t_oriental_turtle_dove, R.string.st_coo, R.raw.s_oriental_turtle_dove_coo3);
		
		DataSound.AddItem(ctx, R.string.t_laughing_dove, R.string.st_voice, R.raw.s_laughing_dove_voice);
		
		DataSound.AddItem(ctx, R.string.t_turtle_dove, R.string.st_coo, R.raw.s_turtle_dove_coo1);
		DataSound.AddItem(ctx, R.string.t_turtle_dove, R.string.st_coo, R.raw.s_turtle_dove_coo2);
		DataSound.AddItem(ctx, R.string.t_turtle_dove, R.string.st_coo, R.raw.s_turtle_dove_coo3);
		
		// [T_AUTUMN], st_voice
		DataSound.AddItem(ctx, R.string.t_redwing, R.string.st_voice, R.raw.s_redwing_voice_m10, TypeDataSound.T_AUTUMN);
		// This is the second autumn voice entry for the same species. Title, second id and season
		// all match the line above, and only the raw resource differs.
		DataSound.AddItem(ctx, R.string.t_redwing, R.string.st_voice, R.raw.s_redwing_voice_smal_m10, TypeDataSound.T_AUTUMN);
		// Same species, but the season constant changes to summer. The season is set for each
		// recording, not for each species.
		DataSound.AddItem(ctx, R.string.t_redwing, R.string.st_song, R.raw.s_redwing_sound_m6, TypeDataSound.T_SUMMER);
		DataSound.AddItem(ctx, R.string.t_redwing, R.string.st_alarm, R.raw.s_redwing_alarm_m7, TypeDataSound.T_SUMMER);
		
		// [T_SUMMER]
		DataSound.AddItem(ctx, R.string.t_mistle_thrush, R.string.st_song, R.raw.s_mistle_thrush_song_m5, TypeDataSound.T_SUMMER);
		// [T_AUTUMN], st_voice
		DataSound.AddItem(ctx, R.string.t_mistle_thrush, R.string.st_voice, R.raw.s_mistle_thrush_voice_m10, TypeDataSound.T_AUTUMN);
		
		
		// [T_AUTUMN]
		DataSound.AddItem(ctx, R.string.t_fieldfare, R.string.st_voice, R.raw.s_fieldfare_voice_m10, TypeDataSound.T_AUTUMN);
		DataSound.AddItem(ctx, R.string.t_fieldfare, R.string.st_voice, R.raw.s_fieldfare_voice2_m10, TypeDataSound.T_AUTUMN);
		// This alarm entry is tagged spring, while both voice entries just above for the same
		// species are autumn.
		DataSound.AddItem(ctx, R.string.t_fieldfare, R.string.st_alarm, R.raw.s_fieldfare_alarm_m5, TypeDataSound.T_SPRING);
		
		
		// [T_SPRING]
		DataSound.AddItem(ctx, R.string.t_song_thrush, R.string.st_song, R.raw.s_song_thrush_song1_m4, TypeDataSound.T_SPRING);
		DataSound.AddItem(ctx, R.string.t_song_thrush, R.string.st_song, R.raw.s_song_thrush_song2_m4, TypeDataSound.T_SPRING);
		DataSound.AddItem(ctx, R.string.t_song_thrush, R.string.st_song, R.raw.s_song_thrush_song3_m4, TypeDataSound.T_SPRING);
		// Four song recordings in a row share the title, second id and season, differing only in
		// the raw resource.
		DataSound.AddItem(ctx, R.string.t_song_thrush, R.string.st_song, R.raw.s_song_thrush_song4_m4, TypeDataSound.T_SPRING);
		// [T_AUTUMN] voice
		DataSound.AddItem(ctx, R.string.t_song_thrush, R.string.st_voice, R.raw.s_song_thrush_voice_m10, TypeDataSound.T_AUTUMN);

		// [T_AUTUMN] voice
		DataSound.AddItem(ctx, R.string.t_common_blackbird, R.string.st_voice, R.raw.s_common_blackbird_voice_m10, TypeDataSound.T_AUTUMN);
		DataSound.AddItem(ctx, R.string.t_common_blackbird, R.string.st_voice, R.raw.s_common_blackbird_voice2_m10, TypeDataSound.T_AUTUMN);
		// Here the alarm entry is tagged autumn like the voice entries, while the song on the next
		// line is summer.
		DataSound.AddItem(ctx, R.string.t_common_blackbird, R.string.st_alarm, R.raw.s_common_blackbird_alarm_m9, TypeDataSound.T_AUTUMN);
		DataSound.AddItem(ctx, R.string.t_common_blackbird, R.string.st_song, R.raw.s_common_blackbird_song_m6, TypeDataSound.T_SUMMER);
		
		// Рябки
		DataSound.AddItem(ctx, R.string.t_pallas_sandgrouse, R.string.st_muster, R.raw.s_pallas_sandgrouse_muster_m5, TypeDataSound.T_SPRING);
		// The whole sandgrouse group above the Tibetan entry is tagged spring. Two male-voice
		// entries below share title, second id and season.
		DataSound.AddItem(ctx, R.string.t_pallas_sandgrouse, R.string.st_voice, R.raw.s_pallas_sandgrouse_voice_m5, TypeDataSound.T_SPRING);
		DataSound.AddItem(ctx, R.string.t_pallas_sandgrouse, R.string.st_male_voice, R.raw.s_pallas_sandgrouse_male_voice_m5, TypeDataSound.T_SPRING);
		DataSound.AddItem(ctx, R.string.t_pallas_sandgrouse, R.string.st_male_voice, R.raw.s_pallas_sandgrouse_male_voice2_m5, TypeDataSound.T_SPRING);
		
		// This is the only entry for this title, tagged summer in the five-argument form.
		DataSound.AddItem(ctx, R.string.t_tibetan_sandgrouse, R.string.st_voice, R.raw.s_tibetan_sandgrouse_voice_m7, TypeDataSound.T_SUMMER);
		
		
		// From here to the last AddItem, every call uses the four-argument form with no season
		// constant.
		DataSound.AddItem(ctx, R.string.t_northern_bobwhite, R.string.st_call, R.raw.s_northern_bobwhite_calls_01);
		DataSound.AddItem(ctx, R.string.t_northern_bobwhite, R.string.st_call, R.raw.s_northern_bobwhite_calls_02);
		DataSound.AddItem(ctx, R.string.t_northern_bobwhite, R.string.st_call, R.raw.s_northern_bobwhite_calls_03);
		DataSound.AddItem(ctx, R.string.t_northern_bobwhite, R.string.st_song, R.raw.s_northern_bobwhite_song_01);
		DataSound.AddItem(ctx, R.string.t_northern_bobwhite, R.string.st_song, R.raw.s_northern_bobwhite_song_02);
		DataSound.AddItem(ctx, R.string.t_northern_bobwhite, R.string.st_voice_sound_wings, R.raw.s_northern_bobwhite_voice_sound_wings);
		
		DataSound.AddItem(ctx, R.string.t_california_quail, R.string.st_call, R.raw.s_california_quail_calls_01);
		DataSound.AddItem(ctx, R.string.t_california_quail, R.string.st_call, R.raw.s_california_quail_calls_02);
		DataSound.AddItem(ctx, R.string.t_california_quail, R.string.st_call, R.raw.s_california_quail_calls_03);
		DataSound.AddItem(ctx, R.string.t_california_quail, R.string.st_song, R.raw.s_california_quail_song_01);
		DataSound.AddItem(ctx, R.string.t_california_quail, R.string.st_song, R.raw.s_california_quail_song_02);
		DataSound.AddItem(ctx, R.string.t_california_quail, R.string.st_song, R.raw.s_california_quail_song_03);
		
		DataSound.AddItem(ctx, R.string.t_gambels_quail, R.string.st_call, R.raw.s_gambels_quail_call_01);
		// st_muster appears here without a season. In the sandgrouse group it was passed with
		// T_SPRING, so the sound-kind id does not fix whether a season is given.
		DataSound.AddItem(ctx, R.string.t_gambels_quail, R.string.st_muster, R.raw.s_gambels_quail_muster);
		
		DataSound.AddItem(ctx, R.string.t_gambels_quail, R.string.st_song, R.raw.s_gambels_quail_song_01);
		DataSound.AddItem(ctx, R.string.t_gambels_quail, R.string.st_song, R.raw.s_gambels_quail_song_02);
		DataSound.AddItem(ctx, R.string.t_gambels_quail, R.string.st_song, R.raw.s_gambels_quail_song_03);
		
		DataSound.AddItem(ctx, R.string.t_montezuma_quail, R.string.st_song, R.raw.s_montezuma_quail_song_01);
		DataSound.AddItem(ctx, R.string.t_montezuma_quail, R.string.st_call, R.raw.s_montezuma_quail_calls_01);
		
		DataSound.AddItem(ctx, R.string.t_mountain_quail, R.string.st_call, R.raw.s_mountain_quail_calls_01);
		DataSound.AddItem(ctx, R.string.t_mountain_quail, R.string.st_call, R.raw.s_mountain_quail_calls_02);
		DataSound.AddItem(ctx, R.string.t_mountain_quail, R.string.st_song, R.raw.s_mountain_quail_song_01);
		DataSound.AddItem(ctx, R.string.t_mountain_quail, R.string.st_song, R.raw.s_mountain_quail_song_02);
		
		DataSound.AddItem(ctx, R.string.t_scaled_quail, R.string.st_song, R.raw.s_scaled_quail_song_01);
		DataSound.AddItem(ctx, R.string.t_scaled_quail, R.string.st_call, R.raw.s_scaled_quail_calls_01);
		DataSound.AddItem(ctx, R.string.t_scaled_quail, R.string.st_call, R.raw.s_scaled_quail_calls_02);
		DataSound.AddItem(ctx, R.string.t_scaled_quail, R.string.st_call, R.raw.s_scaled_quail_calls_03);
		
		// Three display recordings registered under st_tok with one title. The raw resources
		// differ only by their numeric suffix.
		DataSound.AddItem(ctx, R.string.t_greater_prairie_chicken, R.string.st_tok, R.raw.s_greater_prairie_chicken_display_01);
		DataSound.AddItem(ctx, R.string.t_greater_prairie_chicken, R.string.st_tok, R.raw.s_greater_prairie_chicken_display_02);
		DataSound.AddItem(ctx, R.string.t_greater_prairie_chicken, R.string.st_tok, R.raw.s_greater_prairie_chicken_display_03);
		
		DataSound.AddItem(ctx, R.string.t_sharp_tailed_grouse, R.string.st_tok, R.raw.s_lesser_prairie_chicken_display_01);
		DataSound.AddItem(ctx, R.string.t_sharp_tailed_grouse, R.string.st_tok, R.raw.s_lesser_prairie_chicken_display_02);
		DataSound.AddItem(ctx, R.string.t_sharp_tailed_grouse, R.string.st_tok, R.raw.s_lesser_prairie_chicken_display_03);
		// Uses the same st_voice_sound_wings id as the partridge and bobwhite entries, here in
		// four-argument form.
		DataSound.AddItem(ctx, R.string.t_sharp_tailed_grouse, R.string.st_voice_sound_wings, R.raw.s_lesser_prairie_chicken_voice_sound_wings);
		
		// For this species the wing-sound entry comes before its two song entries. The display
		// order after loading is left to the Sort call at the end.
		DataSound.AddItem(ctx, R.string.t_mourning_dove, R.string.st_voice_sound_wings, R.raw.s_mourning_dove_voice_sound_wings);
		DataSound.AddItem(ctx, R.string.t_mourning_dove, R.string.st_song, R.raw.s_mourning_dove_song_01);
		DataSound.AddItem(ctx, R.string.t_mourning_dove, R.string.st_song, R.raw.s_mourning_dove_song_02);
		
		DataSound.AddItem(ctx, R.string.t_white_winged_dove, R.string.st_song, R.raw.s_white_winged_dove_song_01);
		DataSound.AddItem(ctx, R.string.t_white_winged_dove, R.string.st_song, R.raw.s_white_winged_dove_song_02);
		// A single call entry after two song entries with the same title. This is the last AddItem
		// before sorting.
		DataSound.AddItem(ctx, R.string.t_white_winged_dove, R.string.st_call, R.raw.s_white_winged_dove_call);
		
		
		// Runs once, after the final AddItem, with the same Context. Any entry added below this
		// line would come after the sort call rather than be covered by it.
		DataSound.Sort(ctx);
	}
	
}
