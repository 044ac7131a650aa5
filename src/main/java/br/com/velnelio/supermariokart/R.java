package br.com.velnelio.supermariokart;

public final class R
{
	public static final class attr
	{
	}

	public static final class bool
	{
		public static final int ga_autoActivityTracking = 2131034112;
		public static final int ga_reportUncaughtExceptions = 2131034113;
	}

	public static final class drawable
	{
		public static final int background_1 = 2130837504;
		public static final int background_2 = 2130837505;
		public static final int background_3 = 2130837506;
		public static final int background_4 = 2130837507;
		public static final int background_5 = 2130837508;
		public static final int background_6 = 2130837509;
		public static final int background_7 = 2130837510;
		public static final int background_8 = 2130837511;
		public static final int background_list = 2130837512;
		public static final int background_main = 2130837513;
		public static final int head = 2130837514;
		public static final int ic_launcher = 2130837515;
		public static final int logo = 2130837516;
	}

	public static final class id
	{
		public static final int admoblayout = 2131099650;
		public static final int gridView = 2131099648;
		public static final int iconListView = 2131099652;
		public static final int imagemHead = 2131099649;
		public static final int layout_admob = 2131099651;
		public static final int listaLayout = 2131099654;
		public static final int listaaudio = 2131099655;
		public static final int relative = 2131099656;
		public static final int textListNome = 2131099653;
	}

	public static final class layout
	{
		public static final int gridview = 2130903040;
		public static final int imagemhead = 2130903041;
		public static final int layout_admob = 2130903042;
		public static final int layout_list = 2130903043;
		public static final int listaaudio = 2130903044;
		public static final int main = 2130903045;
	}

	public static final class string
	{
		public static final int app_name = 2130968578;
		public static final int ga_trackingId = 2130968576;
		public static final int hello = 2130968577;
	}
}
