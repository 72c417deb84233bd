package lh

/** Where the rating dialog was opened from. */
enum class RatingDialogType { HOME, SETTING }
