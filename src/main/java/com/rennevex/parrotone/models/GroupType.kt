/*
 * Defines the fixed set of discussion group categories. Each entry pairs a sort position and a
 * string key with a string resource for its display name and a drawable resource for its icon. The
 * title and image values are Android resource IDs from the imported R class, so they must be
 * resolved through Resources or a Context before they are shown.
 */
package com.rennevex.parrotone.models

import com.hachi.parrotone.R

/**
 * The order values run from 0 to 20 and match each entry's declaration position, so sorting by
 * order gives the same sequence as values(). Keep the two in step when adding or moving entries.
 */
enum class GroupType(val order: Int, val id: String, val title: Int, val image: Int) {
    /**
     * The id strings are all distinct lowercase keys, but they are not always the constant name in
     * lowercase: OpenDiscussion maps to free_discussion, and TwelveStep maps to 12th_step.
     */
    OpenDiscussion(
        0,
        "free_discussion",
        R.string.group_name_open_discussion,
        R.drawable.ic_open_discussion
    ),

    Humour(1, "humour", R.string.group_name_humour, R.drawable.ic_humour),

    Dates(2, "dates", R.string.group_name_dates, R.drawable.ic_dates),

    Kitchen(3, "kitchen", R.string.group_name_kitchen, R.drawable.ic_kitchen),

    Sports(4, "sports", R.string.group_name_sports, R.drawable.ic_sports),

    Fashion(5, "fashion", R.string.group_name_fashion, R.drawable.ic_fashion),

    HealthAndBeauty(
        6,
        "health_and_beauty",
        R.string.group_name_health_and_beauty,
        R.drawable.ic_health_and_beauty
    ),

    MovieTvSeries(
        7,
        "movie_tv_series",
        R.string.group_name_movie_tv_series,
        R.drawable.ic_movie_tv_series
    ),

    Games(8, "games", R.string.group_name_games, R.drawable.ic_games),

    Handicapped(9, "handicapped", R.string.group_name_handicapped, R.drawable.ic_handicapped),

    Children(10, "children", R.string.group_name_children, R.drawable.ic_children),

    Hobby(11, "hobby", R.string.group_name_hobby, R.drawable.ic_hobby),

    Computer(12, "computer", R.string.group_name_computer, R.drawable.ic_computer),

    Photography(13, "photography", R.string.group_name_photography, R.drawable.ic_photography),

    Automotive(14, "automotive", R.string.group_name_automotive, R.drawable.ic_automotive),

    AudioVideo(15, "audio_video", R.string.group_name_audio_video, R.drawable.ic_audio_video),

    MusicConcerts(
        16,
        "music_concerts",
        R.string.group_name_music_concerts,
        R.drawable.ic_music_concerts
    ),

    Animals(17, "animals", R.string.group_name_animals, R.drawable.ic_animals),

    Announcements(
        18,
        "announcements",
        R.string.group_name_announcements,
        R.drawable.ic_announcemenets
    ),

    TwelveStep(19, "12th_step", R.string.group_name_12th_step, R.drawable.ic_fake_news),

    Help(20, "help", R.string.group_name_help, R.drawable.ic_help)
}
