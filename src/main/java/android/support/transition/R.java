package android.support.transition;

public final class R {
	public static final class id {
		public static final int action_container = 2131361825;
		public static final int action_divider = 2131361827;
		public static final int action_image = 2131361828;
		public static final int action_text = 2131361834;
		public static final int actions = 2131361835;
		public static final int async = 2131361863;
		public static final int blocking = 2131361961;
		public static final int chronometer = 2131362007;
		public static final int forever = 2131362148;
		public static final int ghost_view = 2131362154;
		public static final int icon = 2131362170;
		public static final int icon_group = 2131362171;
		public static final int info = 2131362187;
		public static final int italic = 2131362191;
		public static final int line1 = 2131362246;
		public static final int line3 = 2131362247;
		public static final int normal = 2131362291;
		public static final int notification_background = 2131362292;
		public static final int notification_main_column = 2131362293;
		public static final int notification_main_column_container = 2131362294;
		public static final int parent_matrix = 2131362303;
		public static final int right_icon = 2131362318;
		public static final int right_side = 2131362319;
		public static final int save_image_matrix = 2131362332;
		public static final int save_non_transition_alpha = 2131362333;
		public static final int save_scale_type = 2131362334;
		public static final int tag_transition_group = 2131362392;
		public static final int text = 2131362395;
		public static final int text2 = 2131362396;
		public static final int time = 2131362408;
		public static final int title = 2131362409;
		public static final int transition_current_scene = 2131362423;
		public static final int transition_layout_save = 2131362424;
		public static final int transition_position = 2131362425;
		public static final int transition_scene_layoutid_cache = 2131362426;
		public static final int transition_transform = 2131362427;
	}
}
