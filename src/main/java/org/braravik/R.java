package org.braravik;

public final class R {
    private R() {}

    public static final class array {
        private array() {}

        public static int prefHostkeyAlgosNames = 0x7f030000;
        public static int prefHostkeyAlgosValues = 0x7f030001;
        public static int prefLoggingNames = 0x7f030002;
        public static int prefLoggingValues = 0x7f030003;
        public static int prefWhichServerToStartNames = 0x7f030004;
        public static int prefWhichServerToStartValues = 0x7f030005;
        public static int upload_type_entries = 0x7f030006;
        public static int upload_type_values = 0x7f030007;
    }

    public static final class attr {
        private attr() {}

        public static int filepickerDirIconColor = 0x7f040223;
        public static int filepickerListItemDivider = 0x7f040224;
        public static int filepickerSaveIconColor = 0x7f040225;
        public static int filepickerSeparatorColor = 0x7f040226;
        public static int filepickerToolbarTheme = 0x7f040227;
        public static int iconRefresh = 0x7f040285;
        public static int iconSettings = 0x7f040286;
        public static int iconStart = 0x7f040289;
        public static int iconStop = 0x7f04028b;
    }

    public static final class color {
        private color() {}

        public static int black = 0x7f060021;
        public static int blueIcon = 0x7f060022;
        public static int blueIconAccent = 0x7f060023;
        public static int blueIconDark = 0x7f060024;
        public static int filepickerDarkSeparatorColor = 0x7f06005f;
        public static int filepickerLightSeparatorColor = 0x7f060060;
        public static int ic_banner_background = 0x7f060065;
        public static int md_theme_background = 0x7f060368;
        public static int md_theme_error = 0x7f060369;
        public static int md_theme_errorContainer = 0x7f06036a;
        public static int md_theme_onBackground = 0x7f06036b;
        public static int md_theme_onError = 0x7f06036c;
        public static int md_theme_onErrorContainer = 0x7f06036d;
        public static int md_theme_onPrimary = 0x7f06036e;
        public static int md_theme_onPrimaryContainer = 0x7f06036f;
        public static int md_theme_onSecondary = 0x7f060370;
        public static int md_theme_onSecondaryContainer = 0x7f060371;
        public static int md_theme_onSurface = 0x7f060372;
        public static int md_theme_onSurfaceVariant = 0x7f060373;
        public static int md_theme_onTertiary = 0x7f060374;
        public static int md_theme_onTertiaryContainer = 0x7f060375;
        public static int md_theme_outline = 0x7f060376;
        public static int md_theme_primary = 0x7f060377;
        public static int md_theme_primaryContainer = 0x7f060378;
        public static int md_theme_secondary = 0x7f060379;
        public static int md_theme_secondaryContainer = 0x7f06037a;
        public static int md_theme_surface = 0x7f06037b;
        public static int md_theme_surfaceVariant = 0x7f06037c;
        public static int md_theme_tertiary = 0x7f06037d;
        public static int md_theme_tertiaryContainer = 0x7f06037e;
        public static int widgetBackgroundDisabled = 0x7f0603d2;
        public static int widgetBackgroundEnabled = 0x7f0603d3;
        public static int widgetTextColorEnabled = 0x7f0603d4;
    }

    public static final class dimen {
        private dimen() {}

        public static int widgetBackgroundRadius = 0x7f07040e;
    }

    public static final class drawable {
        private drawable() {}

        public static int filepicker_ic_create_new_folder_white_24dp = 0x7f080086;
        public static int filepicker_ic_folder_black_48dp = 0x7f080087;
        public static int filepicker_ic_save_black_24dp = 0x7f080088;
        public static int ic_launcher = 0x7f080096;
        public static int ic_launcher_background = 0x7f080097;
        public static int ic_launcher_foreground = 0x7f080098;
        public static int ic_launcher_g = 0x7f080099;
        public static int ic_notification = 0x7f0800a2;
        public static int ic_play_black_18dp = 0x7f0800a3;
        public static int ic_play_black_24dp = 0x7f0800a4;
        public static int ic_play_black_36dp = 0x7f0800a5;
        public static int ic_play_black_48dp = 0x7f0800a6;
        public static int ic_play_grey600_18dp = 0x7f0800a7;
        public static int ic_play_grey600_24dp = 0x7f0800a8;
        public static int ic_play_grey600_36dp = 0x7f0800a9;
        public static int ic_play_grey600_48dp = 0x7f0800aa;
        public static int ic_play_white_18dp = 0x7f0800ab;
        public static int ic_play_white_24dp = 0x7f0800ac;
        public static int ic_play_white_36dp = 0x7f0800ad;
        public static int ic_play_white_48dp = 0x7f0800ae;
        public static int ic_refresh_black_18dp = 0x7f0800af;
        public static int ic_refresh_black_24dp = 0x7f0800b0;
        public static int ic_refresh_black_36dp = 0x7f0800b1;
        public static int ic_refresh_black_48dp = 0x7f0800b2;
        public static int ic_refresh_grey600_18dp = 0x7f0800b3;
        public static int ic_refresh_grey600_24dp = 0x7f0800b4;
        public static int ic_refresh_grey600_36dp = 0x7f0800b5;
        public static int ic_refresh_grey600_48dp = 0x7f0800b6;
        public static int ic_refresh_white_18dp = 0x7f0800b7;
        public static int ic_refresh_white_24dp = 0x7f0800b8;
        public static int ic_refresh_white_36dp = 0x7f0800b9;
        public static int ic_refresh_white_48dp = 0x7f0800ba;
        public static int ic_settings_black_18dp = 0x7f0800bc;
        public static int ic_settings_black_24dp = 0x7f0800bd;
        public static int ic_settings_black_36dp = 0x7f0800be;
        public static int ic_settings_black_48dp = 0x7f0800bf;
        public static int ic_settings_grey600_18dp = 0x7f0800c0;
        public static int ic_settings_grey600_24dp = 0x7f0800c1;
        public static int ic_settings_grey600_36dp = 0x7f0800c2;
        public static int ic_settings_grey600_48dp = 0x7f0800c3;
        public static int ic_settings_white_18dp = 0x7f0800c4;
        public static int ic_settings_white_24dp = 0x7f0800c5;
        public static int ic_settings_white_36dp = 0x7f0800c6;
        public static int ic_settings_white_48dp = 0x7f0800c7;
        public static int ic_stop_black_18dp = 0x7f0800c8;
        public static int ic_stop_black_24dp = 0x7f0800c9;
        public static int ic_stop_black_36dp = 0x7f0800ca;
        public static int ic_stop_black_48dp = 0x7f0800cb;
        public static int ic_stop_grey600_18dp = 0x7f0800cc;
        public static int ic_stop_grey600_24dp = 0x7f0800cd;
        public static int ic_stop_grey600_36dp = 0x7f0800ce;
        public static int ic_stop_grey600_48dp = 0x7f0800cf;
        public static int ic_stop_white_18dp = 0x7f0800d0;
        public static int ic_stop_white_24dp = 0x7f0800d1;
        public static int ic_stop_white_36dp = 0x7f0800d2;
        public static int ic_stop_white_48dp = 0x7f0800d3;
        public static int ic_warning_black_36dp = 0x7f0800d4;
        public static int ic_warning_white_36dp = 0x7f0800d5;
        public static int label_custom = 0x7f0800d6;
        public static int label_focused = 0x7f0800d7;
        public static int outline_cloud_download_24 = 0x7f080121;
        public static int outline_cloud_download_black_18 = 0x7f080122;
        public static int outline_cloud_download_black_24 = 0x7f080123;
        public static int outline_cloud_download_black_36 = 0x7f080124;
        public static int outline_cloud_download_black_48 = 0x7f080125;
        public static int play = 0x7f080126;
        public static int refresh = 0x7f080128;
        public static int settings = 0x7f080129;
        public static int stop = 0x7f08012a;
        public static int widget_background_disabled = 0x7f08012e;
        public static int widget_background_enabled = 0x7f08012f;
    }

    public static final class id {
        private id() {}

        public static int addPubkeyAuthKey = 0x7f090047;
        public static int addPubkeyTextbox = 0x7f090048;
        public static int addressesContainer = 0x7f090049;
        public static int addressesLabel = 0x7f09004a;
        public static int addressesLoading = 0x7f09004b;
        public static int allKeysFingerprintsLabel = 0x7f090050;
        public static int app_bar = 0x7f090058;
        public static int bouncyCastleTextView = 0x7f09006e;
        public static int button_reset = 0x7f090070;
        public static int clientActionsContent = 0x7f090080;
        public static int clientActionsLabel = 0x7f090081;
        public static int clientActionsLine1 = 0x7f090082;
        public static int clientActionsLine2 = 0x7f090083;
        public static int clientActionsLine3 = 0x7f090084;
        public static int clientActionsScrollView = 0x7f090085;
        public static int divider = 0x7f0900af;
        public static int eventbusTextView = 0x7f0900c8;
        public static int fallbackButtonToggleServer = 0x7f0900cd;
        public static int fallbackButtonsContainer = 0x7f0900ce;
        public static int fdroidLabel = 0x7f0900cf;
        public static int fdroidTextView = 0x7f0900d0;
        public static int filepickerTextView = 0x7f0900d1;
        public static int filepicker_action_createdir = 0x7f0900d2;
        public static int filepicker_button_cancel = 0x7f0900d3;
        public static int filepicker_button_container = 0x7f0900d4;
        public static int filepicker_button_ok = 0x7f0900d5;
        public static int filepicker_button_ok_newfile = 0x7f0900d6;
        public static int filepicker_buttons_container = 0x7f0900d7;
        public static int filepicker_checkbox = 0x7f0900d8;
        public static int filepicker_current_dir = 0x7f0900d9;
        public static int filepicker_foldername_edit_text = 0x7f0900da;
        public static int filepicker_fragment = 0x7f0900db;
        public static int filepicker_item_container = 0x7f0900dc;
        public static int filepicker_item_icon = 0x7f0900dd;
        public static int filepicker_newfile_button_container = 0x7f0900de;
        public static int filepicker_text_filename = 0x7f0900df;
        public static int filepicker_title_edit = 0x7f0900e0;
        public static int filepicker_toolbar = 0x7f0900e1;
        public static int filesBulkActionsLayout = 0x7f0900e2;
        public static int filesBulkBtnDelete = 0x7f0900e3;
        public static int filesBulkBtnResend = 0x7f0900e4;
        public static int filesBulkBtnSave = 0x7f0900e5;
        public static int filesEmptyView = 0x7f0900e6;
        public static int filesPathText = 0x7f0900e7;
        public static int filesRecyclerView = 0x7f0900e8;
        public static int filesRefreshBtn = 0x7f0900e9;
        public static int filesSelectAllCheck = 0x7f0900ea;
        public static int filesSelectedCountText = 0x7f0900eb;
        public static int filesStatsText = 0x7f0900ec;
        public static int filesSwipeRefresh = 0x7f0900ed;
        public static int filesTitle = 0x7f0900ee;
        public static int ftpTextView = 0x7f0900fe;
        public static int githubLabel = 0x7f090102;
        public static int githubTextView = 0x7f090103;
        public static int hasFullStorageAccessTextView = 0x7f09010a;
        public static int hasMediaLocationAccessTextView = 0x7f09010b;
        public static int hasNormalStorageAccessTextView = 0x7f09010c;
        public static int hasNotificationPermissionTextView = 0x7f09010d;
        public static int itemBtnDelete = 0x7f090125;
        public static int itemBtnResend = 0x7f090126;
        public static int itemBtnSave = 0x7f090127;
        public static int itemFileCheck = 0x7f090128;
        public static int itemFileIcon = 0x7f090129;
        public static int itemFileInfo = 0x7f09012a;
        public static int itemFileName = 0x7f09012b;
        public static int keyFingerprintEcdsa256Md5Label = 0x7f09012f;
        public static int keyFingerprintEcdsa256Md5TextView = 0x7f090130;
        public static int keyFingerprintEcdsa256Sha1Label = 0x7f090131;
        public static int keyFingerprintEcdsa256Sha1TextView = 0x7f090132;
        public static int keyFingerprintEcdsa256Sha256Label = 0x7f090133;
        public static int keyFingerprintEcdsa256Sha256TextView = 0x7f090134;
        public static int keyFingerprintEd25519Md5Label = 0x7f090135;
        public static int keyFingerprintEd25519Md5TextView = 0x7f090136;
        public static int keyFingerprintEd25519Sha1Label = 0x7f090137;
        public static int keyFingerprintEd25519Sha1TextView = 0x7f090138;
        public static int keyFingerprintEd25519Sha256Label = 0x7f090139;
        public static int keyFingerprintEd25519Sha256TextView = 0x7f09013a;
        public static int keyFingerprintMd5Label = 0x7f09013b;
        public static int keyFingerprintMd5TextView = 0x7f09013c;
        public static int keyFingerprintRsa2048Md5Label = 0x7f09013d;
        public static int keyFingerprintRsa2048Md5TextView = 0x7f09013e;
        public static int keyFingerprintRsa2048Sha1Label = 0x7f09013f;
        public static int keyFingerprintRsa2048Sha1TextView = 0x7f090140;
        public static int keyFingerprintRsa2048Sha256Label = 0x7f090141;
        public static int keyFingerprintRsa2048Sha256TextView = 0x7f090142;
        public static int keyFingerprintRsa4096Md5Label = 0x7f090143;
        public static int keyFingerprintRsa4096Md5TextView = 0x7f090144;
        public static int keyFingerprintRsa4096Sha1Label = 0x7f090145;
        public static int keyFingerprintRsa4096Sha1TextView = 0x7f090146;
        public static int keyFingerprintRsa4096Sha256Label = 0x7f090147;
        public static int keyFingerprintRsa4096Sha256TextView = 0x7f090148;
        public static int keyFingerprintSha1Label = 0x7f090149;
        public static int keyFingerprintSha1TextView = 0x7f09014a;
        public static int keyFingerprintSha256Label = 0x7f09014b;
        public static int keyFingerprintSha256TextView = 0x7f09014c;
        public static int keyFingerprintsCreationTime = 0x7f09014d;
        public static int keyFingerprintsCreationTimeLabel = 0x7f09014e;
        public static int keyFingerprintsLabel = 0x7f09014f;
        public static int librariesLabel = 0x7f090155;
        public static int libsuperuserTextView = 0x7f090156;
        public static int licenceLabel = 0x7f090157;
        public static int licenceTextView = 0x7f090158;
        public static int list = 0x7f09015c;
        public static int logFilesDelete = 0x7f090160;
        public static int logFilesLabel = 0x7f090161;
        public static int logFilesSize = 0x7f090162;
        public static int logsClearBtn = 0x7f090163;
        public static int logsScrollView = 0x7f090164;
        public static int logsTextView = 0x7f090165;
        public static int logsTitle = 0x7f090166;
        public static int menu_start = 0x7f090182;
        public static int menu_stop = 0x7f090183;
        public static int minaTextView = 0x7f090186;
        public static int passwordPresentTextView = 0x7f0901d7;
        public static int pubkeyAuthKeysContainer = 0x7f0901e7;
        public static int pubkeyAuthKeysHeader = 0x7f0901e8;
        public static int qrFallbackTextView = 0x7f0901e9;
        public static int qrImage = 0x7f0901ea;
        public static int qrLoading = 0x7f0901eb;
        public static int qrUrlsParent = 0x7f0901ec;
        public static int quickShareFilesDelete = 0x7f0901ed;
        public static int quickShareFilesLabel = 0x7f0901ee;
        public static int quickShareFilesSize = 0x7f0901ef;
        public static int quickShareInfo = 0x7f0901f0;
        public static int radioGroupStorage = 0x7f0901f2;
        public static int radioStoragePlain = 0x7f0901f3;
        public static int radioStorageRoSaf = 0x7f0901f4;
        public static int radioStorageRoot = 0x7f0901f5;
        public static int radioStorageSaf = 0x7f0901f6;
        public static int radioStorageVirtual = 0x7f0901f7;
        public static int rootTmpFilesDelete = 0x7f090202;
        public static int rootTmpFilesLabel = 0x7f090203;
        public static int rootTmpFilesSize = 0x7f090204;
        public static int safExplain = 0x7f090208;
        public static int safExplainHeading = 0x7f090209;
        public static int safUri = 0x7f09020a;
        public static int safUriLabel = 0x7f09020b;
        public static int slf4jTextView = 0x7f09022e;
        public static int statsLabel = 0x7f090249;
        public static int statsReceivedPerSec = 0x7f09024a;
        public static int statsReceivedPerSecLabel = 0x7f09024b;
        public static int statsSentPerSec = 0x7f09024c;
        public static int statsSentPerSecLabel = 0x7f09024d;
        public static int statsTotalReceived = 0x7f09024e;
        public static int statsTotalReceivedLabel = 0x7f09024f;
        public static int statsTotalSent = 0x7f090250;
        public static int statsTotalSentLabel = 0x7f090251;
        public static int storageContainer = 0x7f090253;
        public static int storageTypeLabel = 0x7f090254;
        public static int tabs = 0x7f09025b;
        public static int topAppBar = 0x7f09027f;
        public static int uploadApiKeyEdit = 0x7f090292;
        public static int uploadConvertHifCheck = 0x7f090293;
        public static int uploadDeleteAfterCheck = 0x7f090294;
        public static int uploadGalleryLayout = 0x7f090295;
        public static int uploadGalleryProgress = 0x7f090296;
        public static int uploadGallerySpinner = 0x7f090297;
        public static int uploadGalleryStatusText = 0x7f090298;
        public static int uploadRefreshGalleriesBtn = 0x7f090299;
        public static int uploadSelectFileBtn = 0x7f09029a;
        public static int uploadSubdomainEdit = 0x7f09029b;
        public static int uploadTestBtn = 0x7f09029c;
        public static int uploadTypeSpinner = 0x7f09029d;
        public static int uploadUseMultipartCheck = 0x7f09029e;
        public static int uploadWeakConnectionCheck = 0x7f09029f;
        public static int uploadWeakConnectionNote = 0x7f0902a0;
        public static int uploadWeakConnectionSettingsLayout = 0x7f0902a1;
        public static int uploadWebpQualityEdit = 0x7f0902a2;
        public static int uploadWebpQualityWarning = 0x7f0902a3;
        public static int uploadWebpTargetLongEdgeEdit = 0x7f0902a4;
        public static int uploadWebpTargetLongEdgeWarning = 0x7f0902a5;
        public static int usernameTextView = 0x7f0902a7;
        public static int versionLabel = 0x7f0902a8;
        public static int versionTextView = 0x7f0902a9;
        public static int view_pager = 0x7f0902ac;
        public static int widgetIcon = 0x7f0902b6;
        public static int widgetLayout = 0x7f0902b7;
        public static int widgetText = 0x7f0902b8;
    }

    public static final class layout {
        private layout() {}

        public static int about = 0x7f0c001c;
        public static int block_client_action = 0x7f0c001d;
        public static int block_connect_data = 0x7f0c001e;
        public static int block_fallback_buttons = 0x7f0c001f;
        public static int block_key_fingerprints = 0x7f0c0020;
        public static int block_permission_info = 0x7f0c0021;
        public static int block_stats = 0x7f0c0022;
        public static int block_storage_type = 0x7f0c0023;
        public static int block_upload_settings = 0x7f0c0024;
        public static int clean_space = 0x7f0c0025;
        public static int client_action = 0x7f0c0026;
        public static int dialog_add_key = 0x7f0c0037;
        public static int filepicker_activity = 0x7f0c0038;
        public static int filepicker_dialog_folder_name = 0x7f0c0039;
        public static int filepicker_fragment = 0x7f0c003a;
        public static int filepicker_listitem_checkable = 0x7f0c003b;
        public static int filepicker_listitem_dir = 0x7f0c003c;
        public static int fragment_files = 0x7f0c003d;
        public static int fragment_logs = 0x7f0c003e;
        public static int item_file = 0x7f0c0043;
        public static int keys_fingerprints = 0x7f0c0044;
        public static int leanback = 0x7f0c0045;
        public static int main = 0x7f0c004d;
        public static int pubkey_auth_keys = 0x7f0c0092;
        public static int qr = 0x7f0c0093;
        public static int receive_share = 0x7f0c0094;
        public static int resetting_filepicker = 0x7f0c0095;
        public static int tabs_activity = 0x7f0c009a;
        public static int tasker_edit_activity = 0x7f0c009b;
        public static int widget = 0x7f0c009c;
    }

    public static final class menu {
        private menu() {}

        public static int filepicker_actions = 0x7f0e0000;
        public static int pftpd = 0x7f0e0001;
    }

    public static final class mipmap {
        private mipmap() {}

        public static int ic_banner = 0x7f0f0000;
        public static int ic_banner_foreground = 0x7f0f0001;
        public static int ic_launcher = 0x7f0f0002;
    }

    public static final class string {
        private string() {}

        public static int Request = 0x7f110000;
        public static int add = 0x7f11001c;
        public static int addPubkeyForAuth = 0x7f11001d;
        public static int allKeysFingerprintsLabel = 0x7f11001e;
        public static int app_name = 0x7f110020;
        public static int cancel = 0x7f11002e;
        public static int clientActionsLabel = 0x7f110033;
        public static int couldNotReadKeyAuthKey = 0x7f110035;
        public static int delete = 0x7f110036;
        public static int download = 0x7f110037;
        public static int downloadOrSaveUrlToFile = 0x7f110038;
        public static int filepickerCreateFolderError = 0x7f11003f;
        public static int filepickerFilename = 0x7f110040;
        public static int filepickerListCancel = 0x7f110041;
        public static int filepickerListOk = 0x7f110042;
        public static int filepickerName = 0x7f110043;
        public static int filepickerNewFolder = 0x7f110045;
        public static int filepickerNewFolderCancel = 0x7f110046;
        public static int filepickerNewFolderOk = 0x7f110047;
        public static int filepickerSelectSomethingFirst = 0x7f110048;
        public static int files_btn_delete = 0x7f110049;
        public static int files_btn_delete_count = 0x7f11004a;
        public static int files_btn_resend = 0x7f11004b;
        public static int files_btn_resend_count = 0x7f11004c;
        public static int files_btn_save = 0x7f11004d;
        public static int files_btn_save_count = 0x7f11004e;
        public static int files_count_stats = 0x7f11004f;
        public static int files_empty = 0x7f110050;
        public static int files_in_ftp_dir = 0x7f110051;
        public static int files_path_label = 0x7f110052;
        public static int files_select_all = 0x7f110053;
        public static int files_selected_count = 0x7f110054;
        public static int fingerprintsCreationTimeLabel = 0x7f110055;
        public static int fingerprintsLabel = 0x7f110056;
        public static int ftpPassivePortsInvalid = 0x7f110057;
        public static int generate = 0x7f110058;
        public static int generateKeysMessage = 0x7f110059;
        public static int generatingKeysMessage = 0x7f11005a;
        public static int hasAccessToMediaLocation = 0x7f11005b;
        public static int hasFullAccessToStorage = 0x7f11005c;
        public static int hasNormalAccessToStorage = 0x7f11005d;
        public static int hasNotificationPermission = 0x7f11005e;
        public static int haveToSetAuthMechanism = 0x7f11005f;
        public static int iconAbout = 0x7f110062;
        public static int iconCleanSpace = 0x7f110063;
        public static int iconKeysFingerprints = 0x7f110064;
        public static int ifacesError = 0x7f110067;
        public static int ifacesLabel = 0x7f110068;
        public static int ipAddrLabel = 0x7f11006a;
        public static int isAnonymous = 0x7f11006b;
        public static int isServerRunning = 0x7f11006c;
        public static int licence = 0x7f11006e;
        public static int logFiles = 0x7f11006f;
        public static int loginCredentialsLabel = 0x7f110070;
        public static int logs_clear_btn = 0x7f110071;
        public static int mobileUiLong = 0x7f110099;
        public static int mobileUiShort = 0x7f11009a;
        public static int noKeysPresent = 0x7f1100df;
        public static int notificationTitle = 0x7f1100e1;
        public static int passwordLabel = 0x7f1100e3;
        public static int passwordNone = 0x7f1100e4;
        public static int passwordPresent = 0x7f1100e5;
        public static int permissionNameStorage = 0x7f1100ef;
        public static int permissionRequired = 0x7f1100f0;
        public static int portInvalid_v2 = 0x7f1100f1;
        public static int portLabel = 0x7f1100f2;
        public static int portsEqual_v2 = 0x7f1100f3;
        public static int prefAllowedIpsPattern = 0x7f1100f4;
        public static int prefBindIp = 0x7f1100f5;
        public static int prefChooseBindIp = 0x7f1100f6;
        public static int prefHostkeyAlgos = 0x7f1100f7;
        public static int prefRootCopyFiles = 0x7f1100f8;
        public static int prefShowTabNames = 0x7f1100f9;
        public static int prefSummaryAllowedIpsPattern = 0x7f1100fa;
        public static int prefSummaryAnnounce = 0x7f1100fb;
        public static int prefSummaryAnnounceName = 0x7f1100fc;
        public static int prefSummaryAnonymousLogin = 0x7f1100fd;
        public static int prefSummaryBindIp = 0x7f1100fe;
        public static int prefSummaryChooseBindIp = 0x7f1100ff;
        public static int prefSummaryEnableTasker = 0x7f110100;
        public static int prefSummaryFtpPassivePorts = 0x7f110101;
        public static int prefSummaryHostkeyAlgos = 0x7f110102;
        public static int prefSummaryIdleTimeout = 0x7f110103;
        public static int prefSummaryIdleTimeoutServerStop = 0x7f110104;
        public static int prefSummaryIdleTimeoutV2 = 0x7f110105;
        public static int prefSummaryLoggingV2 = 0x7f110107;
        public static int prefSummaryPassword = 0x7f110108;
        public static int prefSummaryPort = 0x7f110109;
        public static int prefSummaryPortSecure = 0x7f11010a;
        public static int prefSummaryPubKeyAuth_v2 = 0x7f11010c;
        public static int prefSummaryQuickSettingsRequiresUnlock = 0x7f11010d;
        public static int prefSummaryRootCopyFiles = 0x7f11010e;
        public static int prefSummaryShowConnectionInfoInNotification = 0x7f11010f;
        public static int prefSummaryShowIpv4InNotification = 0x7f110110;
        public static int prefSummaryShowIpv6InNotification = 0x7f110111;
        public static int prefSummaryShowStartStopNotification = 0x7f110112;
        public static int prefSummaryShowTabNames = 0x7f110113;
        public static int prefSummaryStartDir = 0x7f110114;
        public static int prefSummaryStartOnBoot = 0x7f110115;
        public static int prefSummaryStartOnOpen = 0x7f110116;
        public static int prefSummaryUser = 0x7f110117;
        public static int prefSummaryWakelock = 0x7f110118;
        public static int prefSummaryWhichServerToStart = 0x7f110119;
        public static int prefTitleAnnounce = 0x7f11011a;
        public static int prefTitleAnnounceName = 0x7f11011b;
        public static int prefTitleAnonymousLogin = 0x7f11011c;
        public static int prefTitleEnableTasker = 0x7f11011d;
        public static int prefTitleFtpPassivePorts = 0x7f11011e;
        public static int prefTitleIdleTimeout = 0x7f11011f;
        public static int prefTitleIdleTimeoutServerStop = 0x7f110120;
        public static int prefTitleLogging = 0x7f110121;
        public static int prefTitlePassword = 0x7f110122;
        public static int prefTitlePort = 0x7f110123;
        public static int prefTitlePortSecure = 0x7f110124;
        public static int prefTitlePubKeyAuth = 0x7f110125;
        public static int prefTitleQuickSettingsRequiresUnlock = 0x7f110126;
        public static int prefTitleShowConnectionInfoInNotification = 0x7f110127;
        public static int prefTitleShowStartStopNotification = 0x7f110128;
        public static int prefTitleSshowIpv4InNotification = 0x7f110129;
        public static int prefTitleSshowIpv6InNotification = 0x7f11012a;
        public static int prefTitleStartDir = 0x7f11012b;
        public static int prefTitleStartOnBoot = 0x7f11012c;
        public static int prefTitleStartOnOpen = 0x7f11012d;
        public static int prefTitleUser = 0x7f11012e;
        public static int prefTitleWakelock = 0x7f11012f;
        public static int prefTitleWhichServerToStart = 0x7f110130;
        public static int prefs = 0x7f110132;
        public static int prefsCategoryTitleAuth = 0x7f110133;
        public static int prefsCategoryTitleConnectivity = 0x7f110134;
        public static int prefsCategoryTitleSystem = 0x7f110135;
        public static int prefsCategoryTitleUi = 0x7f110136;
        public static int protocolLabel = 0x7f110137;
        public static int pubKeyAuth = 0x7f110138;
        public static int pubkeyAuthKeysHeading = 0x7f110139;
        public static int pubkeyInvalid = 0x7f11013a;
        public static int qrFallback = 0x7f11013b;
        public static int quickSettingsServerStarted = 0x7f11013c;
        public static int quickSettingsServerStopped = 0x7f11013d;
        public static int quickShare = 0x7f11013e;
        public static int quickShareFiles = 0x7f110140;
        public static int quickShareInfoActivityV2 = 0x7f110142;
        public static int quickShareInfoNotificationV2 = 0x7f110144;
        public static int quickShareServerStarted = 0x7f110145;
        public static int reset = 0x7f110146;
        public static int restartServer = 0x7f110147;
        public static int rootTmpFiles = 0x7f110148;
        public static int safExplainHeading = 0x7f110149;
        public static int safExplainV2 = 0x7f11014a;
        public static int saveAs = 0x7f11014b;
        public static int saveToTextFile = 0x7f11014c;
        public static int selectServerAction = 0x7f110151;
        public static int selectedSafUri = 0x7f110152;
        public static int serverAddressesLabel = 0x7f110153;
        public static int serverCouldNotBeStarted = 0x7f110154;
        public static int serverRunning = 0x7f110155;
        public static int serverStarted = 0x7f110156;
        public static int serverStopped = 0x7f110157;
        public static int startService = 0x7f11015c;
        public static int state = 0x7f11015d;
        public static int statsLabel = 0x7f11015e;
        public static int statsReceivedPerSec = 0x7f11015f;
        public static int statsSentPerSec = 0x7f110160;
        public static int statsTotalReceived = 0x7f110161;
        public static int statsTotalSent = 0x7f110162;
        public static int stopService = 0x7f110164;
        public static int storageType = 0x7f110165;
        public static int storageTypePlainV2 = 0x7f110167;
        public static int storageTypeRoSaf = 0x7f110168;
        public static int storageTypeRoot = 0x7f110169;
        public static int storageTypeSaf = 0x7f11016a;
        public static int storageTypeVirtual = 0x7f11016b;
        public static int tab_files = 0x7f11016d;
        public static int tab_ftp_server = 0x7f11016e;
        public static int tab_logs = 0x7f11016f;
        public static int tab_settings = 0x7f110170;
        public static int taskerDisabledInPreferences = 0x7f110171;
        public static int toggleService = 0x7f110172;
        public static int transfer_logs_title = 0x7f110173;
        public static int tvUiLong = 0x7f110174;
        public static int tvUiShort = 0x7f110175;
        public static int unknown = 0x7f110176;
        public static int upload_api_key_hint = 0x7f110177;
        public static int upload_convert_hif = 0x7f110178;
        public static int upload_delete_after = 0x7f110179;
        public static int upload_gallery_empty = 0x7f11017a;
        public static int upload_gallery_fetch_error = 0x7f11017b;
        public static int upload_gallery_label = 0x7f11017c;
        public static int upload_gallery_loading = 0x7f11017d;
        public static int upload_gallery_missing_config = 0x7f11017e;
        public static int upload_gallery_refresh_btn = 0x7f11017f;
        public static int upload_gallery_select_prompt = 0x7f110180;
        public static int upload_gallery_slug_hint = 0x7f110181;
        public static int upload_gallery_slug_label = 0x7f110182;
        public static int upload_preview_size_hint = 0x7f110183;
        public static int upload_preview_size_warning = 0x7f110184;
        public static int upload_select_file_btn = 0x7f110185;
        public static int upload_subdomain_hint = 0x7f110186;
        public static int upload_test_btn = 0x7f110187;
        public static int upload_title = 0x7f110188;
        public static int upload_type_label = 0x7f110189;
        public static int upload_use_multipart = 0x7f11018a;
        public static int upload_weak_mode_check = 0x7f11018b;
        public static int upload_weak_mode_note = 0x7f11018c;
        public static int upload_webp_quality_hint = 0x7f11018d;
        public static int upload_webp_quality_warning = 0x7f11018e;
        public static int usernameLabel = 0x7f11018f;
        public static int widgetTextStart = 0x7f110192;
        public static int widgetTextStop = 0x7f110193;
    }

    public static final class style {
        private style() {}

        public static int FilePickerAlertDialogTheme = 0x7f120126;
        public static int FilePickerTheme = 0x7f120127;
        public static int FilepickerBaseTheme = 0x7f120128;
        public static int BraraVikDeviceTheme = 0x7f120170;
    }

    public static final class styleable {
        private styleable() {}

        public static int[] customAttrs = {
            0x7f040285, 0x7f040286, 0x7f040289, 0x7f04028b
        };

        public static int customAttrs_iconRefresh = 0;

        public static int customAttrs_iconSettings = 1;

        public static int customAttrs_iconStart = 2;

        public static int customAttrs_iconStop = 3;
    }

    public static final class xml {
        private xml() {}

        public static int filepicker_provider_paths = 0x7f140000;
        public static int preferences = 0x7f140005;
        public static int shortcuts = 0x7f140006;
        public static int widget_info = 0x7f140007;
    }
}
