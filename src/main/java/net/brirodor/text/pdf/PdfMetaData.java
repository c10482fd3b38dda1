/*
 * Mutable settings bundle for producing a PDF: page size and orientation, margins, font, document
 * info strings, header and footer text and flags, watermark, encryption passwords, and bit-flag
 * permission and viewer settings. Setters throw IllegalArgumentException before assigning, leaving
 * the field unchanged, on null strings, unknown page size or orientation names, negative margins,
 * non-positive watermark sizes, or flag bits outside PERMISSION_ALL or VIEW_ALL. The copy
 * constructor, isEqual and computeHashCode each list every field. duplicate, equals and hashCode
 * therefore stay consistent only while a new field is added to all three.
 */
package net.brirodor.text.pdf;

import net.brirodor.util.Duplicatable;
import net.brirodor.util.DuplicateTool;
import net.brirodor.util.EqualTool;
import net.brirodor.util.HashTool;

/**
 * PDFファイルの設定情報を保持します。
 */
public class PdfMetaData implements Duplicatable<PdfMetaData> {
    /**
     * 定数：LETTER ページサイズを使用します。
     */
    public static final String PAGESIZE_LETTER = "LETTER";
    /**
     * 定数：LEGAL ページサイズを使用します。
     */
    public static final String PAGESIZE_LEGAL = "LEGAL";
    /**
     * 定数：A4 ページサイズを使用します。
     */
    public static final String PAGESIZE_A4 = "A4";
    /**
     * 定数：A5 ページサイズを使用します。
     */
    public static final String PAGESIZE_A5 = "A5";
    /**
     * 定数：B4 ページサイズを使用します。
     */
    public static final String PAGESIZE_B4 = "B4";
    /**
     * 定数：B5 ページサイズを使用します。
     */
    public static final String PAGESIZE_B5 = "B5";

    /**
     * 定数：PORTRAIT 縦向きにします。
     */
    public static final String ORIENTATION_PORTRAIT = "PORTRAIT";
    /**
     * 定数：LANDSCAPE 横向きにします。
     */
    public static final String ORIENTATION_LANDSCAPE = "LANDSCAPE";

    /**
     * 定数：表示モード：VIEW_NONE。
     */
    public static final int VIEW_NONE = 0;
    /**
     * 定数：表示モード：VIEW_SINGLE_PAGE 単一ページを表示します。
     */
    public static final int VIEW_SINGLE_PAGE = 1;
    /**
     * 定数：表示モード：VIEW_CONTINOUS 連続したページを表示します。
     */
    public static final int VIEW_CONTINOUS = 1 << 1;
    /**
     * 定数：表示モード：VIEW_FACING_EVEN ２ページにまたがって表示します。
     */
    public static final int VIEW_FACING_EVEN = 1 << 2;
    /**
     * 定数：表示モード：VIEW_FACING_ODD ２ページにまたがって表示します。
     */
    public static final int VIEW_FACING_ODD = 1 << 3;
    /**
     * 定数：表示モード：VIEW_NO_OVERVIEW
     */
    public static final int VIEW_NO_OVERVIEW = 1 << 4;
    /**
     * 定数：表示モード：VIEW_OUTLINES
     */
    public static final int VIEW_OUTLINES = 1 << 5;
    /**
     * 定数：表示モード：VIEW_THUMBNAILS
     */
    public static final int VIEW_THUMBNAILS = 1 << 6;
    /**
     * 定数：表示モード：VIEW_FIT_WINDOW
     */
    public static final int VIEW_FIT_WINDOW = 1 << 11;
    /**
     * 定数：表示モード：VIEW_CENTER_WINDOW
     */
    public static final int VIEW_CENTER_WINDOW = 1 << 12;
    /**
     * 定数：表示モード：VIEW_DEFAULT
     */
    public static final int VIEW_DEFAULT = 2066;
    /**
     * 定数：表示モード：VIEW_ALL
     */
    public static final int VIEW_ALL = 6271;

    /**
     * 定数：権限：PERMISSION_NONE
     */
    public static final int PERMISSION_NONE = 0;
    /**
     * 定数：権限：PERMISSION_TO_ALLOW_PRINT_DEGRADED
     */
    public static final int PERMISSION_TO_ALLOW_PRINT_DEGRADED = 1 << 2;
    /**
     * 定数：権限：PERMISSION_TO_ALLOW_MODIFY_CONTENTS
     */
    public static final int PERMISSION_TO_ALLOW_MODIFY_CONTENTS = 1 << 3;
    /**
     * 定数：権限：PERMISSION_TO_ALLOW_COPY
     */
    public static final int PERMISSION_TO_ALLOW_COPY = 1 << 4;
    /**
     * 定数：権限：PERMISSION_TO_ALLOW_MODIFY_ANNOTATIONS
     */
    public static final int PERMISSION_TO_ALLOW_MODIFY_ANNOTATIONS = 1 << 5;
    /**
     * 定数：権限：PERMISSION_TO_ALLOW_FILL_IN
     */
    public static final int PERMISSION_TO_ALLOW_FILL_IN = 1 << 8;
    /**
     * 定数：権限：PERMISSION_TO_ALLOW_SCREEN_READERS
     */
    public static final int PERMISSION_TO_ALLOW_SCREEN_READERS = 1 << 9;
    /**
     * 定数：権限：PERMISSION_TO_ALLOW_ASSEMBLY
     */
    public static final int PERMISSION_TO_ALLOW_ASSEMBLY = 1 << 10;
    /**
     * 定数：権限：PERMISSION_TO_ALLOW_PRINT
     */
    public static final int PERMISSION_TO_ALLOW_PRINT = 2052;
    /**
     * 定数：権限：PERMISSION_DEFAULT
     */
    public static final int PERMISSION_DEFAULT = 2068;
    /**
     * 定数：権限：PERMISSION_ALL
     */
    public static final int PERMISSION_ALL = 3900;

    /**
     * Stored exactly as passed to setPageSize, which compares without regard to case, so the value
     * may differ in case from the PAGESIZE_ constants; orientation works the same way.
     */
    private String pageSize = PdfMetaData.PAGESIZE_A4;
    private String orientation = PdfMetaData.ORIENTATION_PORTRAIT;

    /**
     * Each margin defaults to 50. Their setters accept zero but reject negatives.
     */
    private float marginTop = 50.0f;
    private float marginBottom = 50.0f;
    private float marginLeft = 50.0f;
    private float marginRight = 50.0f;

    /**
     * setFont and the copy constructor store the result of duplicate() rather than the given
     * object. getFont and refFont both return this field itself, so changes made through refFont
     * alter this instance.
     */
    private PdfMetaFont font = new PdfMetaFont();

    /**
     * These strings start empty, and every assignment either checks for null or copies from
     * another instance. Getters therefore never return null; the same holds for the header,
     * footer, watermark name and passwords.
     */
    private String docTitle = "";
    private String docAuthor = "";
    private String docSubject = "";
    private String docCreator = "";
    private String docKeywords = "";

    /**
     * Defaults to true. This class only stores it and includes it in equality and hashing.
     */
    private boolean throwUnsupportedFeatureException = true;

    private String pageHeader = "";
    private String pageFooter = "";
    private boolean showHeaderDelimiter = true;
    private boolean showFooterDelimiter = true;
    /**
     * Both swap flags default to false, as Java leaves uninitialized boolean fields false. The
     * header flag and the footer flag are set independently.
     */
    private boolean swapHeaderOnEvenPages;
    private boolean swapFooterOnEvenPages;

    /**
     * The watermark sizes start at 0, a value their setters refuse because they require a positive
     * size.
     */
    private String waterMarkImageName = "";
    private float waterMarkWidth = 0.0f;
    private float waterMarkHeight = 0.0f;

    private boolean strongEncryption;
    private String userPassword = "";
    private String ownerPassword = "";
    /**
     * Starts from PERMISSION_DEFAULT, and viewerMode from VIEW_DEFAULT; the setters for both apply
     * bit-mask checks.
     */
    private int permissions = PdfMetaData.PERMISSION_DEFAULT;
    private int viewerMode = PdfMetaData.VIEW_DEFAULT;

    /**
     * デフォルトで {@link PdfMetaData} を生成します。
     */
    public PdfMetaData() {
    }

    /**
     * 複製元から {@link PdfMetaData} を生成します。
     * 
     * @param source 複製元
     */
    public PdfMetaData(final PdfMetaData source) {
        super();
        // Each field is copied one by one: strings and primitives are assigned directly, and only
        // the font goes through duplicate(). A field added to the class must be added here as well
        // as in isEqual and computeHashCode. A null source throws NullPointerException at the
        // first field read.
        this.pageSize = source.pageSize;
        this.orientation = source.orientation;
        this.marginTop = source.marginTop;
        this.marginBottom = source.marginBottom;
        this.marginLeft = source.marginLeft;
        this.marginRight = source.marginRight;
        this.font = source.font.duplicate();
        this.docTitle = source.docTitle;
        this.docAuthor = source.docAuthor;
        this.docSubject = source.docSubject;
        this.docCreator = source.docCreator;
        this.docKeywords = source.docKeywords;
        this.throwUnsupportedFeatureException =
                source.throwUnsupportedFeatureException;
        this.pageHeader = source.pageHeader;
        this.pageFooter = source.pageFooter;
        this.showHeaderDelimiter = source.showHeaderDelimiter;
        this.showFooterDelimiter = source.showFooterDelimiter;
        this.swapHeaderOnEvenPages = source.swapHeaderOnEvenPages;
        this.swapFooterOnEvenPages = source.swapFooterOnEvenPages;
        this.waterMarkImageName = source.waterMarkImageName;
        this.waterMarkWidth = source.waterMarkWidth;
        this.waterMarkHeight = source.waterMarkHeight;
        this.strongEncryption = source.strongEncryption;
        this.userPassword = source.userPassword;
        this.ownerPassword = source.ownerPassword;
        this.permissions = source.permissions;
        this.viewerMode = source.viewerMode;
    }

    @Override
    public PdfMetaData duplicate() {
        // Returns whatever DuplicateTool.checkDuplicated gives back when passed this instance and
        // a new copy from the copy constructor. That copy is of class PdfMetaData even when this
        // is a subclass.
        return DuplicateTool.checkDuplicated(this, new PdfMetaData(this));
    }

    /**
     * ページサイズ。<br>
     * 
     * @return ページサイズ
     */
    public String getPageSize() {
        return this.pageSize;
    }

    /**
     * ページサイズを設定します。PdfMetaData.PAGESIZE_で始まる定数を与えてください。<br>
     * 
     * @param pageSize ページサイズ設定値
     * @throws IllegalArgumentException 無効な値であれば発生
     */
    public void setPageSize(final String pageSize) throws IllegalArgumentException {
        // Null is rejected first, so the equalsIgnoreCase calls below cannot throw
        // NullPointerException.
        if (pageSize == null) {
            throw new IllegalArgumentException("page size is null");
        }
        // Matching ignores case, e.g. "b5" is accepted and stored as "b5", while "A3" throws.
        if (pageSize.equalsIgnoreCase(PdfMetaData.PAGESIZE_LETTER)
                || pageSize.equalsIgnoreCase(PdfMetaData.PAGESIZE_LEGAL)
                || pageSize.equalsIgnoreCase(PdfMetaData.PAGESIZE_A4)
                || pageSize.equalsIgnoreCase(PdfMetaData.PAGESIZE_A5)
                || pageSize.equalsIgnoreCase(PdfMetaData.PAGESIZE_B4)
                || pageSize.equalsIgnoreCase(PdfMetaData.PAGESIZE_B5)) {
            this.pageSize = pageSize;
        } else {
            throw new IllegalArgumentException(
                    "invalid value for page size: " + pageSize);
        }
    }

    /**
     * PDF出力の向き。<br>
     * 
     * @return ページ向き
     */
    public String getOrientation() {
        return this.orientation;
    }

    /**
     * PDF出力の向きを設定します。PdfMetaData.ORIENTATION_* から始まる定数を設定します。<br>
     * 
     * @param orientation ページ向き
     * @throws IllegalArgumentException 無効な値であれば発生
     */
    public void setOrientation(final String orientation) throws IllegalArgumentException {
        if (orientation == null) {
            throw new IllegalArgumentException("orientation is null");
        }
        // Same matching as setPageSize: "landscape" is accepted and kept in lower case.
        if (orientation.equalsIgnoreCase(PdfMetaData.ORIENTATION_PORTRAIT)
                || orientation.equalsIgnoreCase(PdfMetaData.ORIENTATION_LANDSCAPE)) {
            this.orientation = orientation;
        } else {
            throw new IllegalArgumentException(
                    "invalid value for orientation: " + orientation);
        }
    }

    /**
     * 頭の余白。<br>
     * 
     * @return 頭の余白
     */
    public float getMarginTop() {
        return this.marginTop;
    }

    /**
     * 頭の余白を設定します。<br>
     * 
     * @param marginTop 頭の余白
     * @throws IllegalArgumentException 0未満の値が設定されている場合に発生
     */
    public void setMarginTop(final float marginTop) throws IllegalArgumentException {
        // Zero is allowed and only values below zero throw. NaN passes, because any comparison
        // with NaN is false.
        if (marginTop < 0) {
            throw new IllegalArgumentException(
                    "invalid value for top margin: " + marginTop);
        }
        this.marginTop = marginTop;
    }

    /**
     * 下の余白。<br>
     * 
     * @return 下の余白
     */
    public float getMarginBottom() {
        return this.marginBottom;
    }

    /**
     * 下の余白を設定します。<br>
     * 
     * @param marginBottom 下の余白
     * @throws IllegalArgumentException 0未満の値が設定されている場合に発生
     */
    public void setMarginBottom(final float marginBottom) throws IllegalArgumentException {
        // Same rule as the top margin.
        if (marginBottom < 0) {
            throw new IllegalArgumentException(
                    "invalid value for bottom margin: " + marginBottom);
        }
        this.marginBottom = marginBottom;
    }

    /**
     * 左の余白。<br>
     * 
     * @return 左の余白
     */
    public float getMarginLeft() {
        return this.marginLeft;
    }

    /**
     * 左の余白を設定します。<br>
     * 
     * @param marginLeft 左の余白
     * @throws IllegalArgumentException 0未満の値が設定されている場合に発生
     */
    public void setMarginLeft(final float marginLeft) throws IllegalArgumentException {
        // Same rule as the top margin.
        if (marginLeft < 0) {
            throw new IllegalArgumentException(
                    "invalid value for left margin: " + marginLeft);
        }
        this.marginLeft = marginLeft;
    }

    /**
     * 右の余白。<br>
     * 
     * @return 右の余白
     */
    public float getMarginRight() {
        return this.marginRight;
    }

    /**
     * 右の余白を設定します。<br>
     * 
     * @param marginRight 右の余白
     * @throws IllegalArgumentException 0未満の値が設定されている場合に発生
     */
    public void setMarginRight(final float marginRight) throws IllegalArgumentException {
        // Same rule as the top margin.
        if (marginRight < 0) {
            throw new IllegalArgumentException(
                    "invalid value for right margin: " + marginRight);
        }
        this.marginRight = marginRight;
    }

    /**
     * 余白をまとめて設定します。<br>
     * 
     * @param top 上の余白
     * @param bottom 下の余白
     * @param left 左の余白
     * @param right 右の余白
     * @throws IllegalArgumentException 0未満の値が設定されている場合に発生
     */
    public void setMargins(
            final float top, final float bottom,
            final float left, final float right) throws IllegalArgumentException {
        // Applied one at a time in top, bottom, left, right order. setMargins(10, 10, -1, 10) sets
        // top and bottom, throws at left and leaves right unchanged.
        this.setMarginTop(top);
        this.setMarginBottom(bottom);
        this.setMarginLeft(left);
        this.setMarginRight(right);
    }

    /**
     * PDFのフォント定義。<br>
     * 
     * @return フォント定義
     */
    public PdfMetaFontConst getFont() {
        // Returns the stored font itself under the PdfMetaFontConst type; refFont returns the same
        // object.
        return this.font;
    }

    /**
     * フォント定義の実体を参照します。
     * 
     * @return 実体参照
     */
    public PdfMetaFont refFont() {
        // Changes made through this reference alter this instance's font directly, and with it the
        // results of equals and hashCode.
        return this.font;
    }

    /**
     * PDFのフォント定義を設定します。<br>
     * 
     * @param font フォント定義
     * @throws IllegalArgumentException フォント定義がnullの場合に発生
     */
    public void setFont(final PdfMetaFont font) throws IllegalArgumentException {
        if (font == null) {
            throw new IllegalArgumentException("font is null");
        }
        // The argument itself is never kept; the field holds what font.duplicate() returns.
        this.font = font.duplicate();
    }

    /**
     * PDFのタイトル。<br>
     * 
     * @return PDFのタイトル
     */
    public String getDocTitle() {
        return this.docTitle;
    }

    /**
     * PDFのタイトルを設定します。<br>
     * 
     * @param docTitle PDFのタイトル
     * @throws IllegalArgumentException nullの場合に発生
     */
    public void setDocTitle(final String docTitle) throws IllegalArgumentException {
        // An empty string is accepted; only null throws, and the other document info setters
        // follow the same rule.
        if (docTitle == null) {
            throw new IllegalArgumentException("doc title is null");
        }
        this.docTitle = docTitle;
    }

    /**
     * PDFの作者。<br>
     * 
     * @return PDFの作者
     */
    public String getDocAuthor() {
        return this.docAuthor;
    }

    /**
     * PDFの作者を設定します。<br>
     * 
     * @param docAuthor PDFの作者
     * @throws IllegalArgumentException nullの場合に発生
     */
    public void setDocAuthor(final String docAuthor) throws IllegalArgumentException {
        if (docAuthor == null) {
            throw new IllegalArgumentException("doc author is null");
        }
        this.docAuthor = docAuthor;
    }

    /**
     * PDFの主題。<br>
     * 
     * @return PDFの主題
     */
    public String getDocSubject() {
        return this.docSubject;
    }

    /**
     * PDFの主題を設定します。<br>
     * 
     * @param docSubject PDFの主題
     * @throws IllegalArgumentException nullの場合に発生
     */
    public void setDocSubject(final String docSubject) throws IllegalArgumentException {
        if (docSubject == null) {
            throw new IllegalArgumentException("doc subject is null");
        }
        this.docSubject = docSubject;
    }

    /**
     * PDFのクリエーター。<br>
     * 
     * @return PDFのクリエーター
     */
    public String getDocCreator() {
        return this.docCreator;
    }

    /**
     * PDFのクリエータを設定します。<br>
     * 
     * @param docCreator PDFのクリエータ
     * @throws IllegalArgumentException nullの場合発生
     */
    public void setDocCreator(final String docCreator) throws IllegalArgumentException {
        if (docCreator == null) {
            throw new IllegalArgumentException("doc creator is null");
        }
        this.docCreator = docCreator;
    }

    /**
     * PDFのキーワード。<br>
     * 
     * @return PDFのキーワード
     */
    public String getDocKeywords() {
        return this.docKeywords;
    }

    /**
     * PDFのキーワードを設定します。<br>
     * 
     * @param docKeywords PDFのキーワード
     * @throws IllegalArgumentException nullの場合に発生
     */
    public void setDocKeywords(final String docKeywords) throws IllegalArgumentException {
        if (docKeywords == null) {
            throw new IllegalArgumentException("doc keywords is null");
        }
        this.docKeywords = docKeywords;
    }

    public boolean isThrowUnsupportedFeatureException() {
        return this.throwUnsupportedFeatureException;
    }

    public void setThrowUnsupportedFeatureException(final boolean throwUnsupportedFeatureException) {
        this.throwUnsupportedFeatureException = throwUnsupportedFeatureException;
    }

    public String getPageHeader() {
        return this.pageHeader;
    }

    /**
     * An empty string, the default, is accepted; only null throws, and the footer setter does the
     * same.
     */
    public void setPageHeader(final String pageHeader) throws IllegalArgumentException {
        if (pageHeader == null) {
            throw new IllegalArgumentException("page header is null");
        }
        this.pageHeader = pageHeader;
    }

    public String getPageFooter() {
        return this.pageFooter;
    }

    public void setPageFooter(final String pageFooter) throws IllegalArgumentException {
        if (pageFooter == null) {
            throw new IllegalArgumentException("page footer is null");
        }
        this.pageFooter = pageFooter;
    }

    public boolean isShowHeaderDelimiter() {
        return this.showHeaderDelimiter;
    }

    /**
     * Sets only the header delimiter flag; the footer flag has its own setter.
     */
    public void setShowHeaderDelimiter(final boolean showHeaderDelimiter) {
        this.showHeaderDelimiter = showHeaderDelimiter;
    }

    public boolean isShowFooterDelimiter() {
        return this.showFooterDelimiter;
    }

    public void setShowFooterDelimiter(final boolean showFooterDelimiter) {
        this.showFooterDelimiter = showFooterDelimiter;
    }

    public boolean isSwapHeaderOnEvenPages() {
        return this.swapHeaderOnEvenPages;
    }

    public void setSwapHeaderOnEvenPages(final boolean swapHeaderOnEvenPages) {
        this.swapHeaderOnEvenPages = swapHeaderOnEvenPages;
    }

    public boolean isSwapFooterOnEvenPages() {
        return this.swapFooterOnEvenPages;
    }

    public void setSwapFooterOnEvenPages(final boolean swapFooterOnEvenPages) {
        this.swapFooterOnEvenPages = swapFooterOnEvenPages;
    }

    public String getWaterMarkImageName() {
        return this.waterMarkImageName;
    }

    /**
     * The default empty name is accepted; only null throws.
     */
    public void setWaterMarkImageName(final String waterMarkImageName) throws IllegalArgumentException {
        if (waterMarkImageName == null) {
            throw new IllegalArgumentException("water mark image name is null");
        }
        this.waterMarkImageName = waterMarkImageName;
    }

    public float getWaterMarkWidth() {
        return this.waterMarkWidth;
    }

    public void setWaterMarkWidth(final float waterMarkWidth) throws IllegalArgumentException {
        // Must be strictly positive, unlike the margins, so 0 throws. NaN passes, because NaN <= 0
        // is false.
        if (waterMarkWidth <= 0) {
            throw new IllegalArgumentException("invalid value for water mark width: " + waterMarkWidth);
        }
        this.waterMarkWidth = waterMarkWidth;
    }

    public float getWaterMarkHeight() {
        return this.waterMarkHeight;
    }

    public void setWaterMarkHeight(final float waterMarkHeight) throws IllegalArgumentException {
        // Same rule as the width.
        if (waterMarkHeight <= 0) {
            throw new IllegalArgumentException("invalid value for watermark height: " + waterMarkHeight);
        }
        this.waterMarkHeight = waterMarkHeight;
    }

    /**
     * 強い暗号化を使用するか否か。<br>
     * 
     * @return {@code true}：強い暗号化を使用する
     */
    public boolean isStrongEncryption() {
        return this.strongEncryption;
    }

    /**
     * 強い暗号化を使用するか否かを設定します。<br>
     * 
     * @param strongEncryption 強い暗号化を使用するか否か
     */
    public void setStrongEncryption(final boolean strongEncryption) {
        this.strongEncryption = strongEncryption;
    }

    /**
     * ユーザーパスワード。<br>
     * 
     * @return ユーザーパスワード
     */
    public String getUserPassword() {
        return this.userPassword;
    }

    /**
     * ユーザーパスワードを設定します。<br>
     * 
     * @param userPassword ユーザーパスワード
     * @throws IllegalArgumentException nullの場合に発生
     */
    public void setUserPassword(final String userPassword) throws IllegalArgumentException {
        // An empty password is accepted; only null throws, and the owner password setter does the
        // same.
        if (userPassword == null) {
            throw new IllegalArgumentException("user password is null");
        }
        this.userPassword = userPassword;
    }

    /**
     * オーナーパスワード。<br>
     * 
     * @return オーナーパスワード
     */
    public String getOwnerPassword() {
        return this.ownerPassword;
    }

    /**
     * オーナーパスワードを設定します。<br>
     * 
     * @param ownerPassword オーナーパスワード
     * @throws IllegalArgumentException オーナーパスワードがnullの場合に発生
     */
    public void setOwnerPassword(final String ownerPassword) throws IllegalArgumentException {
        if (ownerPassword == null) {
            throw new IllegalArgumentException("owner password is null");
        }
        this.ownerPassword = ownerPassword;
    }

    public int getPermissions() {
        return this.permissions;
    }

    public void setPermissions(final int permissions) throws IllegalArgumentException {
        // ~PERMISSION_ALL keeps exactly the bits the mask lacks, so any such bit in the argument
        // makes the AND non-zero and throws. PERMISSION_ALL itself and 0 pass. -1 fails, because
        // it sets every bit.
        if ((permissions & ~PdfMetaData.PERMISSION_ALL) != 0) {
            throw new IllegalArgumentException("permissions contains invalid/unknown bits");
        }
        this.permissions = permissions;
    }

    public int getViewerMode() {
        return this.viewerMode;
    }

    public void setViewerMode(final int viewerMode) throws IllegalArgumentException {
        // Same mask test against VIEW_ALL: VIEW_ALL and VIEW_NONE are accepted, and -1 throws.
        if ((viewerMode & ~PdfMetaData.VIEW_ALL) != 0) {
            throw new IllegalArgumentException("viewer mode contains invalid/unknown bits");
        }
        this.viewerMode = viewerMode;
    }

    @Override
    public final boolean equals(final Object obj) {
        // Identity is a shortcut. The exact class comparison means a subclass instance never
        // equals a plain PdfMetaData, and it keeps the cast in isEqual valid.
        if (obj == this) {
            return true;
        } else if (obj == null || this.getClass() != obj.getClass()) {
            return false;
        } else {
            return this.isEqual(obj);
        }
    }

    /**
     * Compares every field in declaration order. A subclass that adds fields overrides this
     * together with computeHashCode; unlike equals, neither is final.
     */
    protected boolean isEqual(final Object obj) {
        // 同一クラスであることが保証された条件で呼ばれる
        final PdfMetaData target = (PdfMetaData) obj;
        // Stops at the first field that differs.
        return EqualTool.equals(this.pageSize, target.pageSize)
                && EqualTool.equals(this.orientation, target.orientation)
                && EqualTool.equals(this.marginTop, target.marginTop)
                && EqualTool.equals(this.marginBottom, target.marginBottom)
                && EqualTool.equals(this.marginLeft, target.marginLeft)
                && EqualTool.equals(this.marginRight, target.marginRight)
                && EqualTool.equals(this.font, target.font)
                && EqualTool.equals(this.docTitle, target.docTitle)
                && EqualTool.equals(this.docAuthor, target.docAuthor)
                && EqualTool.equals(this.docSubject, target.docSubject)
                && EqualTool.equals(this.docCreator, target.docCreator)
                && EqualTool.equals(this.docKeywords, target.docKeywords)
                && EqualTool.equals(this.throwUnsupportedFeatureException,
                        target.throwUnsupportedFeatureException)

                && EqualTool.equals(this.pageHeader, target.pageHeader)
                && EqualTool.equals(this.pageFooter, target.pageFooter)
                && EqualTool.equals(this.showHeaderDelimiter, target.showHeaderDelimiter)
                && EqualTool.equals(this.showFooterDelimiter, target.showFooterDelimiter)
                && EqualTool.equals(this.swapHeaderOnEvenPages, target.swapHeaderOnEvenPages)
                && EqualTool.equals(this.swapFooterOnEvenPages, target.swapFooterOnEvenPages)

                && EqualTool.equals(this.waterMarkImageName, target.waterMarkImageName)
                && EqualTool.equals(this.waterMarkWidth, target.waterMarkWidth)
                && EqualTool.equals(this.waterMarkHeight, target.waterMarkHeight)
                && EqualTool.equals(this.strongEncryption, target.strongEncryption)
                && EqualTool.equals(this.userPassword, target.userPassword)
                && EqualTool.equals(this.ownerPassword, target.ownerPassword)
                && EqualTool.equals(this.permissions, target.permissions)
                && EqualTool.equals(this.viewerMode, target.viewerMode);
    }

    @Override
    public final int hashCode() {
        // Mixing in the class's hash keeps hashCode consistent with equals, which also requires
        // the same class.
        return HashTool.combine(this.getClass().hashCode(), this.computeHashCode());
    }

    /**
     * Hashes the same fields that isEqual compares, so objects equal field by field get the same
     * value. The two lists must be kept in step.
     */
    protected int computeHashCode() {
        return HashTool.combine(new int[] {
                HashTool.compute(this.pageSize),
                HashTool.compute(this.orientation),
                HashTool.compute(this.marginTop),
                HashTool.compute(this.marginBottom),
                HashTool.compute(this.marginLeft),
                HashTool.compute(this.marginRight),
                HashTool.compute(this.font),
                HashTool.compute(this.docTitle),
                HashTool.compute(this.docAuthor),
                HashTool.compute(this.docSubject),
                HashTool.compute(this.docCreator),
                HashTool.compute(this.docKeywords),
                HashTool.compute(this.throwUnsupportedFeatureException),

                HashTool.compute(this.pageHeader),
                HashTool.compute(this.pageFooter),
                HashTool.compute(this.showHeaderDelimiter),
                HashTool.compute(this.showFooterDelimiter),
                HashTool.compute(this.swapHeaderOnEvenPages),
                HashTool.compute(this.swapFooterOnEvenPages),

                HashTool.compute(this.waterMarkImageName),
                HashTool.compute(this.waterMarkWidth),
                HashTool.compute(this.waterMarkHeight),
                HashTool.compute(this.strongEncryption),
                HashTool.compute(this.userPassword),
                HashTool.compute(this.ownerPassword),
                HashTool.compute(this.permissions),
                HashTool.compute(this.viewerMode) });
    }
}
