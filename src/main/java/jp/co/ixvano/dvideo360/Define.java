/*
 * Constants for the story hint and answer pages: log tags, button kinds, default page values and
 * per-story tables of drawable IDs. Each of the six stories has a page count in PAGE_NUMBER_HINT
 * and PAGE_NUMBER_ANSWER and an array in PAGE_HINT_RESOURCE and PAGE_ANSWER_RESOURCE listing the
 * drawables of those pages, RESOURCE_NUMBER_PER_PAGE entries per page. The outer arrays are
 * indexed by story starting from 0, so story 4 is at index 3.
 */
package jp.co.ixvano.dvideo360;

public class Define {
    /** エラーログ */
    public static final String PAGE_BUILDER_ERROR_TAG = "CLASS_PAGE_BUILDER_ERROR";
    public static final String PAGE_ERROR_TAG = "CLASS_PAGE_ERROR";
    public static final String HINT_ERROR_TAG = "ACTIVITY_CHECK_HINT_ERROR";

    /** 正解ページ */
    public static final int STORY_NUMBER = 6;
    /**
     * Each page takes three consecutive entries: background, then text, then button. Page p
     * therefore starts at index p * 3, and the length of a story's array equals its page count
     * times 3.
     */
    public static final int RESOURCE_NUMBER_PER_PAGE = 3;

    /**
     * In the tables below the scroll selector ends every page except a story's last, which ends
     * with the close selector.
     */
    public static final int PAGE_BUTTON_SCROLL = 0;
    public static final int PAGE_BUTTON_CLOSE = 1;

    public static final int PAGE_DEFAULT_RESOURCE_ID = -1;
    public static final int PAGE_DEFAULT_WIDTH = 100;
    public static final int PAGE_DEFAULT_HEIGHT = 100;

    /**
     * Hint page counts by story; story 4 has 2 pages, matching its 6-entry array, and every other
     * story has 1 page of 3 entries.
     */
    public static final int PAGE_NUMBER_HINT[] = { 1, 1, 1, 2, 1, 1 };

    public static final int PAGE_HINT_STORY_1_RESOURCE[] = {
            R.drawable.answer_bg01, R.drawable.hint_text_01,
            R.drawable.selector_btn_close, };

    public static final int PAGE_HINT_STORY_2_RESOURCE[] = {
            R.drawable.answer_bg01, R.drawable.hint_text_02,
            R.drawable.selector_btn_close, };

    public static final int PAGE_HINT_STORY_3_RESOURCE[] = {
            R.drawable.answer_bg01, R.drawable.hint_text_03,
            R.drawable.selector_btn_close, };

    /**
     * Indices 0 to 2 form page one, which ends in the scroll button, and indices 3 to 5 form page
     * two on answer_bg02, which ends in close.
     */
    public static final int PAGE_HINT_STORY_4_RESOURCE[] = {
            R.drawable.answer_bg01, R.drawable.hint_text_04_1,
            R.drawable.selector_btn_scroll, R.drawable.answer_bg02,
            R.drawable.hint_text_04_2, R.drawable.selector_btn_close, };

    public static final int PAGE_HINT_STORY_5_RESOURCE[] = {
            R.drawable.answer_bg01, R.drawable.hint_text_05,
            R.drawable.selector_btn_close, };

    public static final int PAGE_HINT_STORY_6_RESOURCE[] = {
            R.drawable.answer_bg01, R.drawable.hint_text_06,
            R.drawable.selector_btn_close, };

    /**
     * The order must match STORY_NUMBER and PAGE_NUMBER_HINT: index i holds story i+1.
     */
    public static final int PAGE_HINT_RESOURCE[][] = { PAGE_HINT_STORY_1_RESOURCE,
            PAGE_HINT_STORY_2_RESOURCE, PAGE_HINT_STORY_3_RESOURCE,
            PAGE_HINT_STORY_4_RESOURCE, PAGE_HINT_STORY_5_RESOURCE,
            PAGE_HINT_STORY_6_RESOURCE, };

    /**
     * Answer page counts; the arrays below have 6, 6, 6, 9, 6 and 9 entries, which is these counts
     * times 3.
     */
    public static final int PAGE_NUMBER_ANSWER[] = { 2, 2, 2, 3, 2, 3 };

    public static final int PAGE_ANSWER_STORY_1_RESOURCE[] = {
            R.drawable.answer_bg01, R.drawable.answer_text_01_1,
            R.drawable.selector_btn_scroll, R.drawable.answer_bg02,
            R.drawable.answer_text_01_2, R.drawable.selector_btn_close, };

    public static final int PAGE_ANSWER_STORY_2_RESOURCE[] = {
            R.drawable.answer_bg01, R.drawable.answer_text_02_1,
            R.drawable.selector_btn_scroll, R.drawable.answer_bg02,
            R.drawable.answer_text_02_2, R.drawable.selector_btn_close, };

    public static final int PAGE_ANSWER_STORY_3_RESOURCE[] = {
            R.drawable.answer_bg01, R.drawable.answer_text_03_1,
            R.drawable.selector_btn_scroll, R.drawable.answer_bg02,
            R.drawable.answer_text_03_2, R.drawable.selector_btn_close, };

    /**
     * Three pages, with texts 04_1, 04_2 and 04_3 at indices 1, 4 and 7 (p * 3 + 1); the first
     * page uses answer_bg01 and the other two use answer_bg02.
     */
    public static final int PAGE_ANSWER_STORY_4_RESOURCE[] = {
            R.drawable.answer_bg01, R.drawable.answer_text_04_1,
            R.drawable.selector_btn_scroll, R.drawable.answer_bg02,
            R.drawable.answer_text_04_2, R.drawable.selector_btn_scroll,
            R.drawable.answer_bg02, R.drawable.answer_text_04_3,
            R.drawable.selector_btn_close, };

    public static final int PAGE_ANSWER_STORY_5_RESOURCE[] = {
            R.drawable.answer_bg01, R.drawable.answer_text_05_1,
            R.drawable.selector_btn_scroll, R.drawable.answer_bg02,
            R.drawable.answer_text_05_2, R.drawable.selector_btn_close, };

    public static final int PAGE_ANSWER_STORY_6_RESOURCE[] = {
            R.drawable.answer_bg01, R.drawable.answer_text_06_1,
            R.drawable.selector_btn_scroll, R.drawable.answer_bg02,
            R.drawable.answer_text_06_2, R.drawable.selector_btn_scroll,
            R.drawable.answer_bg02, R.drawable.answer_text_06_3,
            R.drawable.selector_btn_close, };

    /**
     * Uses the same story order as PAGE_HINT_RESOURCE and has STORY_NUMBER entries.
     */
    public static final int PAGE_ANSWER_RESOURCE[][] = { PAGE_ANSWER_STORY_1_RESOURCE,
            PAGE_ANSWER_STORY_2_RESOURCE, PAGE_ANSWER_STORY_3_RESOURCE,
            PAGE_ANSWER_STORY_4_RESOURCE, PAGE_ANSWER_STORY_5_RESOURCE,
            PAGE_ANSWER_STORY_6_RESOURCE, };

    /**
     * Japanese text shown to the user, asking them to try again somewhere with a good connection.
     */
    public static final String TEXT_NETWORK_ERROR = "通信状況の良い場所で再度お試しください";
}
