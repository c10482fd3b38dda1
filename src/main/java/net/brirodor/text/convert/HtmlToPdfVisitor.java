package net.brirodor.text.convert;

import com.lowagie.text.Cell;
import com.lowagie.text.Chapter;
import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.Image;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.Section;
import com.lowagie.text.Table;
import com.lowagie.text.TextElementArray;

import java.awt.Color;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;

import net.brirodor.text.html.HtmlAttribute;
import net.brirodor.text.html.HtmlColor;
import net.brirodor.text.html.HtmlElement;
import net.brirodor.text.html.HtmlException;
import net.brirodor.text.html.HtmlNamedEntities;
import net.brirodor.text.html.HtmlTag;
import net.brirodor.text.html.HtmlTagNames;
import net.brirodor.text.html.HtmlText;
import net.brirodor.text.html.HtmlVisitor;
import net.brirodor.text.pdf.PdfMetaData;
import net.brirodor.text.pdf.PdfMetaFont;
import net.brirodor.util.Logger;
import net.brirodor.util.StringTokenizer;

/**
* iText based html visitor
*/
class HtmlToPdfVisitor extends HtmlVisitor {
    
    /** extension: page break tag */
    static final String PAGEBREAK_TAG = "pagebreak";
    
    /** extension: page break tag code: {@value} */
    static final int PAGEBREAK_CODE = 9000;
    
    /** extension: page number tag */
    static final String PAGENUMBER_TAG = "pagenumber";
    
    /** extension: page number tag code: {@value} */
    static final int PAGENUMBER_CODE = 9001;
    
    /** extension: page count tag */
    static final String PAGECOUNT_TAG = "pagecount";
    
    /** extension: page count tag code: {@value} */
    static final int PAGECOUNT_CODE = 9002;
    
    /** extension: page header tag */
    static final String PAGEHEADER_TAG = "pageheader";
    
    /** extension: page header tag code: {@value} */
    static final int PAGEHEADER_CODE = 9003;
    
    /** extension: page footer tag */
    static final String PAGEFOOTER_TAG = "pagefooter";
    
    /** extension: page footer tag code: {@value} */
    static final int PAGEFOOTER_CODE = 9004;
    
    /** extension: page timestamp tag */
    static final String TIMESTAMP_TAG = "timestamp";
    
    /** extension: page timestamp tag code: {@value} */
    static final int TIMESTAMP_CODE = 9010;
    
    /** extension: repeat headers on pagebreaks tag */
    static final String REPEATHEADERS_TAG = "repeatheaders";
    
    /** extension: repeat headers on pagebreaks tag code: {@value} */
    static final int REPEATHEADERS_CODE = 9020;
    
    /**
     * LOG
     */
    private final static Logger LOG;
    static {
        LOG = Logger.getLogger(Html2Pdf.class);
    }
    
    /**
     * document startTime
     */
    private Date startTime = new Date();
    
    /**
     * meta data obtained from the page event handler
     */
    private PdfMetaData metaData;
    
    /**
     * Font factory.
     */
    private FontFactory fontFactory;
    
    /**
     * Image factory.
     */
    private ImageFactory imageFactory;
    
    /**
     * Target document.
     */
    private Document document;
    
    /**
     * Element stack.
     */
    private LinkedList<Object> elementStack;
    
    /**
     * Font stack.
     */
    private LinkedList<PdfMetaFont> fontStack;
    
    /**
     * Section stack stack.
     */
    private LinkedList<Section> sectionStack;
    
    /**
     * Section level stack stack.
     */
    private LinkedList<Integer> sectionLevelStack;
 
    /**
     * Current section.
     */
    private Section currentSection;
    
    /**
     * Current section level.
     */
    private int currentSectionLevel;
    
    /**
     * Current Paragraph.
     */
    private Paragraph paragraph;
    
    /**
     * Paragraph nesting depth
     */
    private int paragraphDepth;
    
    /**
     * Current Phrase.
     */
    private Phrase phrase;
    
    /**
     * Current font spec PdfMetaFont.
     */
    private PdfMetaFont currentFont;
    
    /**
     * Finshed Font cache.
     */
    private Font cachedFont;
        
    /**
     * Set to true if any text was emitted.
     */
    private boolean textEmitted;
    
    /**
     * stack of enclosing tables info.
     */
    private LinkedList<TableBuilder> columnGroupStack;

    /**
     * stack of enclosing PDF tables.
     */
    private LinkedList<Table> tableStack;

    /**
     * stack of enclosing PDF cells.
     */
    private LinkedList<Cell> cellStack;

    /**
     * current table info
     */
    private TableBuilder columnGroup;
    
    /**
     * current PDF table
     */
    private Table currentTable;
    
    /**
     * current PDF cell
     */
    private Cell currentCell;
    
    /**
     * true if rendering into header/footer
     */
    private boolean inHeaderFooter;
    
    /**
     * alignment in header/footer
     */
    private int headerFooterAlignment;
        
    /**
     * header/footer
     */
    private PageEventHandler headerFooter;

    /**
     * map of tags defined within this class
     */
    private static HashMap<String, Integer> TAG_CODES = new HashMap<String, Integer>();
    static {
        // These codes are matched in visitStart and visitEnd. TAG_ID_H1 to TAG_ID_H6 must stay
        // consecutive, since heading level and size are computed from tagCode - TAG_ID_H1.
        TAG_CODES.put("html", Integer.valueOf(HtmlTagNames.TAG_ID_HTML));
        TAG_CODES.put("body", Integer.valueOf(HtmlTagNames.TAG_ID_BODY));
        TAG_CODES.put("h1", Integer.valueOf(HtmlTagNames.TAG_ID_H1));
        TAG_CODES.put("h2", Integer.valueOf(HtmlTagNames.TAG_ID_H2));
        TAG_CODES.put("h3", Integer.valueOf(HtmlTagNames.TAG_ID_H3));
        TAG_CODES.put("h4", Integer.valueOf(HtmlTagNames.TAG_ID_H4));
        TAG_CODES.put("h5", Integer.valueOf(HtmlTagNames.TAG_ID_H5));
        TAG_CODES.put("h6", Integer.valueOf(HtmlTagNames.TAG_ID_H6));
        TAG_CODES.put("p", Integer.valueOf(HtmlTagNames.TAG_ID_P));
        TAG_CODES.put("br", Integer.valueOf(HtmlTagNames.TAG_ID_BR));
        TAG_CODES.put(PAGEBREAK_TAG, Integer.valueOf(PAGEBREAK_CODE));
        TAG_CODES.put(PAGENUMBER_TAG, Integer.valueOf(PAGENUMBER_CODE));
        TAG_CODES.put(PAGECOUNT_TAG, Integer.valueOf(PAGECOUNT_CODE));
        TAG_CODES.put(PAGEHEADER_TAG, Integer.valueOf(PAGEHEADER_CODE));
        TAG_CODES.put(PAGEFOOTER_TAG, Integer.valueOf(PAGEFOOTER_CODE));
        TAG_CODES.put(TIMESTAMP_TAG, Integer.valueOf(TIMESTAMP_CODE));
        TAG_CODES.put("img", Integer.valueOf(HtmlTagNames.TAG_ID_IMG));
        TAG_CODES.put("b", Integer.valueOf(HtmlTagNames.TAG_ID_B));
        TAG_CODES.put("i", Integer.valueOf(HtmlTagNames.TAG_ID_I));
        TAG_CODES.put("u", Integer.valueOf(HtmlTagNames.TAG_ID_U));
        TAG_CODES.put("s", Integer.valueOf(HtmlTagNames.TAG_ID_S));
        TAG_CODES.put("font", Integer.valueOf(HtmlTagNames.TAG_ID_FONT));
        TAG_CODES.put("basefont", Integer.valueOf(HtmlTagNames.TAG_ID_BASEFONT));
        TAG_CODES.put("table", Integer.valueOf(HtmlTagNames.TAG_ID_TABLE));
        TAG_CODES.put(REPEATHEADERS_TAG, Integer.valueOf(REPEATHEADERS_CODE));
        TAG_CODES.put("colgroup", Integer.valueOf(HtmlTagNames.TAG_ID_COLGROUP));
        TAG_CODES.put("col", Integer.valueOf(HtmlTagNames.TAG_ID_COL));
        TAG_CODES.put("tr", Integer.valueOf(HtmlTagNames.TAG_ID_TR));
        TAG_CODES.put("th", Integer.valueOf(HtmlTagNames.TAG_ID_TH));
        TAG_CODES.put("td", Integer.valueOf(HtmlTagNames.TAG_ID_TD));
    }
 
    /**
     * ignored tags
     */
    private static HashMap<String, Integer> IGNORED_TAGS;
    static {
        IGNORED_TAGS = new HashMap<String, Integer>();
        // Only the key is read; allowVisit returns false for these tags.
        IGNORED_TAGS.put("head", Integer.valueOf(HtmlTagNames.TAG_ID_HEAD));
    }
 
    /**
     * ctor
     */
    HtmlToPdfVisitor(PageEventHandler headerFooter, FontFactory fontFactory, ImageFactory imageFactory, Document document) {
        this.headerFooter = headerFooter;
        this.metaData = headerFooter.getSettings();
        this.fontFactory = fontFactory;
        this.imageFactory = imageFactory;
        this.document = document;
        this.elementStack = new LinkedList<Object>();
        // The document sits at the bottom of the element stack. Every pushContainer is matched by
        // one popContainer, so addElement reaches the document when no container is open.
        elementStack.addFirst(document);
        this.fontStack = new LinkedList<PdfMetaFont>();
        this.sectionStack = new LinkedList<Section>();
        this.sectionLevelStack = new LinkedList<Integer>();
        this.currentFont = metaData.refFont();
        // -1 means no section is open; heading levels run from 0 (h1) to 5 (h6).
        this.currentSectionLevel = -1;
        this.paragraphDepth = 0;
        this.columnGroupStack = new LinkedList<TableBuilder>();
        this.tableStack = new LinkedList<Table>();
        this.cellStack = new LinkedList<Cell>();
        LOG.debug("created");
    }
    
    void processHeaderFooter(HtmlElement element, boolean header) throws DocumentException, HtmlException {
        if (LOG.isDebugEnabled()) {
            LOG.debug("");
            LOG.debug("processHeaderFooter start");
        }
        try {
	    	if (element != null) {
		        // Open body text is flushed first so it is not captured as header or footer
		        // content.
		        flushPhrase();
		        flushParagraph();
		        // Restored in finally so an exception inside the header or footer does not leave
		        // later body content routed to headerFooter.
		        boolean saveInHeaderFooter = inHeaderFooter;
		        inHeaderFooter = true;
		        try {
			        if (headerFooter != null) {
			        	headerFooter.startSection(header);
			        }
			        // Each header or footer starts left-aligned; a <p align> inside it changes the
			        // alignment for the chunks that follow.
			        headerFooterAlignment = Paragraph.ALIGN_LEFT;
			        visitElement(element);
			        // Everything inside the header or footer was already routed to headerFooter by
			        // addElement. The phrase and paragraph opened along the way are therefore only
			        // popped off the stack; flushing them instead would send their chunks a second
			        // time.
			        discardPendingBlocks();
			    	if (headerFooter != null) {
			    		headerFooter.finishSection(document);
			    	}
		        }
		        finally {
		            inHeaderFooter = saveInHeaderFooter;
		        }
	        }
        }
        finally {
	        if (LOG.isDebugEnabled()) {
	            LOG.debug("processHeaderFooter end");
	            LOG.debug("");
	        }
        }
    }
    
    void processBody(HtmlElement element) throws DocumentException, HtmlException {
        if (LOG.isDebugEnabled()) {
            LOG.debug("");
            LOG.debug("processBody start");
        }
        try {
	        // The body is always rendered outside header/footer mode.
	        inHeaderFooter = false;
	        visitElement(element);
        }
        finally {
	        if (LOG.isDebugEnabled()) {
	            LOG.debug("processBody end");
	            LOG.debug("");
	        }
        }
    }
    
    private void visitElement(HtmlElement element) throws DocumentException, HtmlException {
        try {
        	element.accept(this);
        }
        catch (HtmlException ex) {
            // A DocumentException wrapped inside a visit callback is unwrapped so callers see the
            // iText error. Runtime errors, such as a bad number or an unbalanced closing tag, come
            // out as HtmlException.
            if (ex.getRootCause() instanceof DocumentException) {
                throw (DocumentException) ex.getRootCause();
            }
            else {
                throw ex;
            }
        }
        catch (RuntimeException ex) {
        	throw new HtmlException(ex);
        }
    }

    @Override
	protected boolean allowVisit(HtmlTag tag) throws HtmlException {
		// skip ignored tags
        if (IGNORED_TAGS.containsKey(tag.getName())) {
        	return false;
        }
        // process the header and footer as soon as their start tag is reached
        Integer code = TAG_CODES.get(tag.getName());
        if (code != null) {
        	int tagCode = code.intValue();
        	switch (tagCode) {
        	case PAGEHEADER_CODE:
        	case PAGEFOOTER_CODE:
        		// On the first visit the header or footer is rendered at once and its subtree is
        		// skipped. processHeaderFooter visits the same tag again with inHeaderFooter set,
        		// so this case then falls through to true and the tag is walked normally.
        		if (!inHeaderFooter) {
        			try {
						processHeaderFooter(tag, tagCode == PAGEHEADER_CODE);
					}
					catch (DocumentException ex) {
						throw new HtmlException(ex);
					}
        			return false;
        		}
        		break;
        	}
        }
		return true;
	}

	@Override
    protected void visitStart(HtmlTag tag) throws HtmlException {
        if (LOG.isDebugEnabled()) {
            LOG.debug("visitStart: <" + tag.getName() + "> begin");
        }
        Integer code = TAG_CODES.get(tag.getName());
        if (code != null) {
        	int tagCode = code.intValue();
            try {
            	// check for tags not allowed in header and footer
            	if (inHeaderFooter) {
                	switch (tagCode) {
                	case HtmlTagNames.TAG_ID_H1: // <h1>
	                case HtmlTagNames.TAG_ID_H2: // <h2>
	            	case HtmlTagNames.TAG_ID_H3: // <h3>
	            	case HtmlTagNames.TAG_ID_H4: // <h4>
	            	case HtmlTagNames.TAG_ID_H5: // <h5>
	            	case HtmlTagNames.TAG_ID_H6: // <h6>
	            	case HtmlTagNames.TAG_ID_BR: // <br>
	            	case HtmlTagNames.TAG_ID_BASEFONT: // <basefont>
	            	case HtmlTagNames.TAG_ID_TABLE: // <table>
	            	case HtmlTagNames.TAG_ID_TH: // <th>
	            	case HtmlTagNames.TAG_ID_TD: // <td>
	            	case HtmlTagNames.TAG_ID_TR: // <tr>
	            	case HtmlTagNames.TAG_ID_COL: // <col>
	            	case HtmlTagNames.TAG_ID_COLGROUP: // <colgroup>
	            	case PAGEBREAK_CODE:
	            	case REPEATHEADERS_CODE:
	            		throw new HtmlException("<" + tag.getName() + "> not allowed in header and footer");
	            	}
            	}
            	
            	// process tag
            	switch (tagCode) {
	            case HtmlTagNames.TAG_ID_H1: // <h1>
	            case HtmlTagNames.TAG_ID_H2: // <h2>
	            case HtmlTagNames.TAG_ID_H3: // <h3>
	            case HtmlTagNames.TAG_ID_H4: // <h4>
	            case HtmlTagNames.TAG_ID_H5: // <h5>
	            case HtmlTagNames.TAG_ID_H6: // <h6>
	                flushPhrase();
	                flushParagraph();
	                fontStack.addFirst(currentFont);
	                currentFont = currentFont.duplicate();
	                currentFont.addStyle(Font.BOLD);
	                // Maps h1..h6 to html sizes 6..1, so h1 scales the current size by 1.9 and h6
	                // by 0.6. At 12pt, h2 (size 5) gives 18pt.
	                applyFontSize("" + (6 - (tagCode - HtmlTagNames.TAG_ID_H1)));
	                resetFont();
	                ensureParagraph();
	            	paragraph.setAlignment(getAlignAttribute(tag));
	        		// After earlier text the heading gets double leading as space above it. The
	        		// first heading on a page uses single leading so the page does not start with
	        		// a gap.
	        		if (textEmitted) {
	                	paragraph.setLeading(currentFont().leading(2.0f));
	        		}
	        		else {
	            		paragraph.setLeading(currentFont().leading(1.0f));
	        		}
	                break;
	            case HtmlTagNames.TAG_ID_P: // <p>
	            	{
	            		// A body <p> may not nest. In a header or footer one more level is
	            		// accepted, so its own <p> still works when the header or footer sits
	            		// inside an open body <p>.
	            		int allowedDepth = 0;
	            		if (inHeaderFooter) {
	            			++allowedDepth; // inside of header or footer
	            		}
	            		if (paragraphDepth > allowedDepth) {
	            			throw new HtmlException("<p> tags may not be nested");
	            		}
	            		++paragraphDepth;
		                flushPhrase();
		                flushParagraph();
		                ensureParagraph();
		            	int align = getAlignAttribute(tag);
		            	paragraph.setAlignment(align);
		            	if (inHeaderFooter) {
		            		// addElement applies this alignment to every chunk sent to the header
		            		// or footer.
		            		headerFooterAlignment = align;
		            	}
	            	}
	                break;
	            case HtmlTagNames.TAG_ID_IMG: // <img>
	            	{
	            		String src = getAttributeValue(tag, "src");
	            		String width = getAttributeValue(tag, "width");
	            		String height = getAttributeValue(tag, "height");
	            		if (src == null) {
	            			throw new HtmlException("src attribute is required for <img>");
	            		}
	    				Image image;
	    				try {
	    					image = imageFactory.create(src);
	    				}
	    				catch (DocumentException ex) {
	    					throw new DocumentException("error loading " + src + ": " + ex);
	    				}
	    				// width and height are percentages, or else pixels of the plain image size
	    				float widthPercent = 100.0f;
	    				float heightPercent = 100.0f;
	    				// For example, width="200" on an image with plain width 400 gives 200 /
	    				// 400 * 100 = 50%. A value that is neither a percentage nor an integer
	    				// raises HtmlException.
	    				if (width != null) {
	    					try {
		    					widthPercent = getPercentAttribute(tag, "width");
	    					}
	    					catch (HtmlException ex) {
		    					// not a percentage: convert the integer to a percentage of the plain width
		    					widthPercent = getIntAttribute(tag, "width") / image.plainWidth() * 100.0f;
	    					}
	    				}
	    				if (height != null) {
	    					try {
		    					heightPercent = getPercentAttribute(tag, "height");
	    					}
	    					catch (HtmlException ex) {
		    					// not a percentage: convert the integer to a percentage of the plain height
		    					heightPercent = getIntAttribute(tag, "height") / image.plainHeight() * 100.0f;
	    					}
	    				}
	    				// Each axis scales separately, so giving only a width stretches the image
	    				// horizontally and leaves its height at 100%.
	    				image.scalePercent(widthPercent, heightPercent);
                        
                        // for images embedded in cells, increase the line spacing to accommodate the additional height 
                        Font font = currentFont();
                        float scaledHeight = image.scaledHeight();
                        // The chunk font size is set to the image height so that addChunk raises
                        // the paragraph leading to fit the image. In cells half the font size is
                        // added: a 40pt image with a 12pt font gives 46.
                        if (currentCell != null) {
                        	scaledHeight += font.size() / 2f;
                        }
                        Chunk chunk = new Chunk(image, 0f, 0f);
                        chunk.setFont(new Font(font.family(), scaledHeight, font.style(), font.color()));
	                	addChunk(chunk);
	            	}
	                break;
	            case HtmlTagNames.TAG_ID_B: // <b>
	                fontStack.addFirst(currentFont);
	                currentFont = currentFont.duplicate();
	                currentFont.addStyle(Font.BOLD);
	                resetFont();
	                break;
	            case HtmlTagNames.TAG_ID_I: // <i>
	                fontStack.addFirst(currentFont);
	                currentFont = currentFont.duplicate();
	                currentFont.addStyle(Font.ITALIC);
	                resetFont();
	                break;
	            case HtmlTagNames.TAG_ID_U: // <u>
	                fontStack.addFirst(currentFont);
	                currentFont = currentFont.duplicate();
	                currentFont.addStyle(Font.UNDERLINE);
	                resetFont();
	                break;
	            case HtmlTagNames.TAG_ID_S: // <s>
	                fontStack.addFirst(currentFont);
	                currentFont = currentFont.duplicate();
	                currentFont.addStyle(Font.STRIKETHRU);
	                resetFont();
	                break;
	            case HtmlTagNames.TAG_ID_FONT: // <font>
	                fontStack.addFirst(currentFont);
	                currentFont = currentFont.duplicate();
	                applyFontAttributes(tag);
	                resetFont();
	                break;
	            case HtmlTagNames.TAG_ID_BASEFONT: // <basefont>
	                applyFontAttributes(tag);
	                resetFont();
	                break;
	            case HtmlTagNames.TAG_ID_TABLE: // <table>
	            	{
		            flushPhrase();
		            flushParagraph();
		            
		            // handle nested tables
		            if (currentTable != null) {
		            	// save everything
		            	if (currentCell != null) {
			                columnGroupStack.addFirst(this.columnGroup);
			                tableStack.addFirst(this.currentTable);
			                cellStack.addFirst(this.currentCell);
			                
			                // start fresh
			                columnGroup = null;
				            currentCell = null;
		            	}
		            	else {
		            		throw new HtmlException("nested <table>s need to be in either <th> or <td> cells");
		            	}
		            }
		            
		            // create the new current table
		            currentTable = new Table(1);
		        	int align = getAlignAttribute(tag);
		        	currentTable.setAlignment(align);
		            
		            // apply <table> attributes
		            Color bgColor = getColorAttribute(tag, "bgcolor");
		            if (bgColor != null) {
		            	currentTable.setBackgroundColor(bgColor);
		            }
		            // An absent border reads as -1 and is drawn with zero width.
		            int border = getIntAttribute(tag, "border");
		            if (border >= 0) {
		            	currentTable.setBorderWidth(border);
		            }
		            else {
		            	currentTable.setBorderWidth(0.0f);
		            }
		            int cellPadding = getIntAttribute(tag, "cellpadding");
		            if (cellPadding >= 0) {
		            	currentTable.setPadding(cellPadding);
		            }
		            int cellSpacing = getIntAttribute(tag, "cellspacing");
		            if (cellSpacing >= 0) {
		            	currentTable.setSpacing(cellSpacing);
		            }
		            // The width must end in %, e.g. "80%"; a bare number raises HtmlException.
		            int tableWidth = getPercentAttribute(tag, "width");
		            if (tableWidth >= 0) {
		            	currentTable.setWidth(tableWidth);
		            }
		            
		            // prepare for paragraphs and phrases in the cell
		            ensureParagraph();
		            ensurePhrase();
	            	}
	                break;
	            case HtmlTagNames.TAG_ID_TH: // <th>                
	            case HtmlTagNames.TAG_ID_TD: // <td>
	            	// <tr> sets the style and </tr> clears it, so a null style means no row is
	            	// open.
	            	if ((columnGroup == null) || (columnGroup.getStyle() == null)) {
	            		throw new HtmlException("<td> or <th> doesn't seem to be in a <tr>");
	            	}
	            	
	            	// finish up the previous cell
	            	if (currentCell != null) {
	            		popContainer();
		                currentTable.addCell(currentCell);
	            	}
	            	else {
	            		// No cell is open. Drop the phrase and paragraph pushed by <table> or by
	            		// the previous </td>, phrase first since it is on top.
	            		popContainer();
		    			phrase = null;
	            		popContainer();
		    			paragraph = null;
	            	}
	            	
	            	// keep track of where header ends and footer begins
	            	if (columnGroup.isFooter()) {
	            		if (tagCode == HtmlTagNames.TAG_ID_TH) {
	            			throw new HtmlException("all <th> must occur before any <td>");
	            		}
	            	}
	            	else {
	            		if (tagCode == HtmlTagNames.TAG_ID_TD) {
	            			columnGroup.setFooter(true);
		                    if (columnGroup.isHeader()) {
		                    	currentTable.endHeaders();
		                    }
	            		}
	            	}
	            	
	            	// create the new current cell
	            	currentCell = new Cell();
	            	
	            	// cell defaults, adjusted below for table headings
	            	int hAlign = Cell.ALIGN_LEFT;
	            	int vAlign = Cell.ALIGN_TOP;
	            	int colspan = 1;
	            	int rowspan = 1;
	            	// The default border width is the table border copied at <colgroup>; any
	            	// positive width draws a full box.
	            	float borderWidth = columnGroup.getBorderWidth();
	            	int borderStyle = (borderWidth > 0.0f) ? Rectangle.BOX : Rectangle.NO_BORDER;
	            	Color color = null;
	            	if (tagCode == HtmlTagNames.TAG_ID_TH) { // table heading
		                // This bold font is popped in </th>, so the push and pop must stay paired.
		                fontStack.addFirst(currentFont);
		                currentFont = currentFont.duplicate();
		                currentFont.addStyle(Font.BOLD);
		                resetFont();
		                hAlign = Cell.ALIGN_CENTER;
	            		currentCell.setHeader(true);
	            	}

	            	// apply <tr>/<col> columnGroup default
	            	if (columnGroup.getStyle().getHorizontalAlign() >= 0) {
	            		hAlign = columnGroup.getStyle().getHorizontalAlign();
	            	}
	            	if (columnGroup.getStyle().getVerticalAlign() >= 0) {
	            		vAlign = columnGroup.getStyle().getVerticalAlign();
	            	}
	            	if (columnGroup.getStyle().getColor() != null) {
	            		color = columnGroup.getStyle().getColor();
	            	}
	            	if (columnGroup.getStyle().getBorderWidth() >= 0.0f) {
	            		borderWidth = columnGroup.getStyle().getBorderWidth();
	            	}
	            	if (columnGroup.getStyle().getBorder() >= 0) {
	            		borderStyle = columnGroup.getStyle().getBorder();
	            	}
	            	
	                // apply <td>/<th> attributes
	                if (getAttributeValue(tag, "align") != null) {
	                	hAlign = getAlignAttribute(tag);
	                }
	                if (getAttributeValue(tag, "valign") != null) {
	                	vAlign = getVAlignAttribute(tag);
	                }
	                int colspanAttr = getIntAttribute(tag, "colspan");
	                if (colspanAttr >= 0) {
	                	// colspan="0" is raised to 1; rowspan below is handled the same way.
	                	colspan = Math.max(1, colspanAttr);
	                }
	                int rowspanAttr = getIntAttribute(tag, "rowspan");
	                if (rowspanAttr >= 0) {
	                	rowspan = Math.max(1, rowspanAttr);
	                }
		            Color bgColorAttr = getColorAttribute(tag, "bgcolor");
		            if (bgColorAttr != null) {
		            	color = bgColorAttr;
		            }
		            int borderAttr = getIntAttribute(tag, "border");
		            if (borderAttr >= 0) {
		            	borderWidth = borderAttr;
		            }
		            // always process the frame attribute, since that can mean no borders at all
	                int frameAttr = getFrameAttribute(tag);
		            if (frameAttr >= 0) {
		            	borderStyle = frameAttr;
		            }
		            
			        // apply attributes to the cell
	            	currentCell.setHorizontalAlignment(hAlign);
	            	currentCell.setVerticalAlignment(vAlign);
	        		currentCell.setBackgroundColor(color);
	            	currentCell.setRowspan(rowspan);
	            	currentCell.setColspan(colspan);
	            	currentCell.setBorder(borderStyle);
	            	currentCell.setBorderWidth(borderWidth);
	            	pushContainer(currentCell);

		            // prepare for paragraphs and phrases in the cell
		            ensureParagraph();
		            ensurePhrase();
	            	break;

	            case HtmlTagNames.TAG_ID_TR: // <tr>
	            	{
	            	if (columnGroup == null) {
	            		throw new HtmlException("missing <colgroup> before first <tr>");
	            	}
	            	int columnCount = columnGroup.getColumns().getColumnCount();
	            	if (columnCount == 0) {
	            		throw new HtmlException("<colgroup> didn't define any columns");
	            	}
	            	
	            	// handle final column widths
	            	if (!columnGroup.getColumns().isRowsCreated()) {
		            	// mark the rows as started before adjusting the table's columns
		            	columnGroup.getColumns().startRows();
		            	// adjust the number of columns
		            	currentTable.addColumns(columnCount - 1);
		            	// resize the columns now that the final number is known
		            	float[] widths = new float[columnCount];
		            	// The table was created with one column, so adding columnCount - 1 gives
		            	// exactly columnCount. Widths take one entry per declared column, in
		            	// order.
		            	for (int index = 0 ; index < columnCount ; ++index) {
		            		widths[index] = columnGroup.getColumns().getColumn(index).getWidth();
		            	}
		            	currentTable.setWidths(widths);
	            	}
	            	
	            	// create the row style from the <tr> attributes
	        		String align = getAttributeValue(tag, "align");
	        		String valign = getAttributeValue(tag, "valign");
	            	String bgcolor = getAttributeValue(tag, "bgcolor");
	            	// The row style lasts until </tr> clears it; every cell of the row takes it as
	            	// its defaults.
	            	CellStyle style = new CellStyle(align, valign, bgcolor);

	            	// override the details with the tags contents
		            int border = getIntAttribute(tag, "border");
		            if (border >= 0) {
		            	style.setBorderWidth(border);
		            }
                    int frame = getFrameAttribute(tag);
                    if (frame >= 0) {
                    	style.setBorder(frame);
                    }
		            
		            // set the style and advance to the next set of columns (aka row)
	            	columnGroup.setStyle(style);
	            	columnGroup.nextRow();
	            	}
	            	break;
	            	
	            case HtmlTagNames.TAG_ID_COL : // <col>
	            	if (columnGroup == null) {
	            		throw new HtmlException("<col> must be within <colgroup>");
	            	}
	            	
	            	// take the given specs, inheriting from the previous column
	        		String align = getAttributeValue(tag, "align");
	        		String valign = getAttributeValue(tag, "valign");
	        		String width = getAttributeValue(tag, "width");
	        		
	        		// add a column with the given or inherited specs
	        		ColumnSpec existing = columnGroup.getColumns().getLastColumn();
	        		// A <col> without attributes copies the previous column's specs.
	        		columnGroup.getColumns().addColumn(new ColumnSpec(existing, align, valign, width));
	            	break;
	            	
	            case HtmlTagNames.TAG_ID_COLGROUP: // <colgroup>
	            	if ((currentTable == null) || (currentCell != null)) {
	            		throw new HtmlException("<colgroup> must be within <table> but before any <tr>");
	            	}
	            	
	            	// column spec from the <colgroup> attributes
	        		align = getAttributeValue(tag, "align");
	        		valign = getAttributeValue(tag, "valign");
	        		width = getAttributeValue(tag, "width");
	        		ColumnSpec spec = new ColumnSpec(align, valign, width);
	        		
	        		// if first time then create the table with the spec given here
	        		// otherwise just replace the last column's spec
	        		if (columnGroup == null) {
	        			columnGroup = new TableBuilder(new ColumnList(spec));
	        			// Cells use this table border width as their default border width.
	        			columnGroup.setBorderWidth(currentTable.borderWidth());
	        		}
	        		else {
	        			columnGroup.getColumns().setLastColumn(spec);
	        		}
	        		
	        		// add a copy of the spec for each spanned column
	        		int span = getIntAttribute(tag, "span");
	        		for (int index = 0 ; index < span ; ++index) {
	        			columnGroup.getColumns().addColumn(new ColumnSpec(spec));
	        		}
	            	break;
	            	
                case PAGENUMBER_CODE: { // <pagenumber>
                	if (inHeaderFooter) {
	                    Chunk chunk = new Chunk(PAGENUMBER_TAG, currentFont());
	                    // The chunk's text and markup attribute are both the tag name. Only
	                    // allowed inside a header or footer.
	                    chunk.setMarkupAttribute(PAGENUMBER_TAG, PAGENUMBER_TAG);
	                    addElement(chunk);
                	}
                	else {
                		throw new HtmlException("<" + PAGENUMBER_TAG + "/> only allowed in header and footer");
                	}
                }
                    break;
                    
                case PAGECOUNT_CODE: { // <pagecount>
                	if (inHeaderFooter) {
	                    Chunk chunk = new Chunk(PAGECOUNT_TAG, currentFont());
	                    chunk.setMarkupAttribute(PAGECOUNT_TAG, PAGECOUNT_TAG);
	                    addElement(chunk);
                	}
                	else {
                		throw new HtmlException("<" + PAGECOUNT_TAG + "/> only allowed in header and footer");
                	}
                }
                	break;

                case PAGEHEADER_CODE: // <pageheader>
                case PAGEFOOTER_CODE: { // <pagefooter>
                	String nodelimiter = getAttributeValue(tag, "nodelimiter");
                	String swapeven = getAttributeValue(tag, "swapeven");
                	// Only "true", in any case, turns a flag on. An absent attribute keeps the
                	// delimiter shown and turns swapping off.
                	boolean noDelimiter = Boolean.parseBoolean(nodelimiter);
                	boolean swapEven = Boolean.parseBoolean(swapeven);
                	if (tagCode == PAGEHEADER_CODE) {
                		metaData.setShowHeaderDelimiter(!noDelimiter);
                		metaData.setSwapHeaderOnEvenPages(swapEven);
                	}
                	else {
                		metaData.setShowFooterDelimiter(!noDelimiter);
                		metaData.setSwapFooterOnEvenPages(swapEven);
                	}
                }
                    break;
	            	
                case TIMESTAMP_CODE: { // <timestamp>
                	String format = getAttributeValue(tag, "format");
                	if (format != null) {
	                	SimpleDateFormat dateFormat = new SimpleDateFormat(format);
                		// startTime is fixed when the visitor is built, so every <timestamp> in
                		// one document shows the same moment. An invalid pattern makes
                		// SimpleDateFormat throw IllegalArgumentException.
                		addElement(new Chunk(dateFormat.format(startTime), currentFont()));
                	}
                	else {
						throw new HtmlException("format attribute is required for <" + TIMESTAMP_TAG + ">");
                	}
                }
                    break;

                case REPEATHEADERS_CODE: // <repeatheaders>
		            // Must come after <colgroup>, which sets columnGroup, and outside any cell.
		            if ((currentTable != null) && (columnGroup != null) && (currentCell == null)) {
		            	columnGroup.setHeader(true);
		            }
		            else {
		        		throw new HtmlException("<" + REPEATHEADERS_TAG + "> must be within <table>, after <colgroup> but before any <tr>");
		            }
                    break;

	            }
            }
            catch (DocumentException ex) {
                throw new HtmlException(ex);
            }
        }
        else if (metaData.isThrowUnsupportedFeatureException()) {
            throw new HtmlException("unknown opening tag: " + tag.getName());
        }
        if (LOG.isDebugEnabled()) {
            LOG.debug("visitStart: <" + tag.getName() + "> end");
        }
    }

    @Override
    protected void visitEnd(HtmlTag tag) throws HtmlException {
        if (LOG.isDebugEnabled()) {
            LOG.debug("visitEnd: </" + tag.getName() + "> begin");
        }
        Integer code = TAG_CODES.get(tag.getName());
        if (code != null) {
        	int tagCode = code.intValue();
            try {
            	switch (tagCode) {
	            case HtmlTagNames.TAG_ID_H1: // <h1>
	            case HtmlTagNames.TAG_ID_H2: // <h2>
	            case HtmlTagNames.TAG_ID_H3: // <h3>
	            case HtmlTagNames.TAG_ID_H4: // <h4>
	            case HtmlTagNames.TAG_ID_H5: // <h5>
	            case HtmlTagNames.TAG_ID_H6: // <h6>
	                // The heading paragraph is popped but not added; it becomes the title of the
	                // new section.
	                currentFont = fontStack.removeFirst();
	                resetFont();
	                flushPhrase();
	                popContainer();
	                
	                // if we have to close any sections to stay nested properly, then
	                // do so now (then descend into the section stack to create the requested level)
	                int level = tagCode - HtmlTagNames.TAG_ID_H1;
	                // Closes sections at the same or a deeper level. With h1 (0) and h3 (2) open,
	                // a new h2 (1) closes the h3 and nests under the h1.
	                while ((currentSection != null) && (currentSectionLevel >= level)) {
		                endSection();
	                }
	                beginSection(paragraph, level);
	                paragraph = null;
	                break;

	            case HtmlTagNames.TAG_ID_P: // <p>
	            	if (paragraphDepth == 0) {
	            		throw new HtmlException("closing <p> tag was not opened");
	            	}
	            	--paragraphDepth;
					if (inHeaderFooter) {
				    	// As in processHeaderFooter, the chunks already went to headerFooter, so
				    	// the containers are discarded rather than added.
				    	discardPendingBlocks();
					}
					else {
				    	flushPhrase();
				    	flushParagraph();
					}
	                break;
	            case HtmlTagNames.TAG_ID_BR: // <br>
	                // The break is added when <br> closes, not when it opens.
	                addLineBreak();
	                break;
	            case HtmlTagNames.TAG_ID_B: // <b>
	            case HtmlTagNames.TAG_ID_I: // <i>
	            case HtmlTagNames.TAG_ID_U: // <u>
	            case HtmlTagNames.TAG_ID_S: // <s>
	            case HtmlTagNames.TAG_ID_FONT: // <font>
	                // An end tag without its start tag finds the font stack empty and fails.
	                // <basefont> is absent here because it changes the current font in place
	                // without a push; its change is lost when an enclosing tag that pushed a font
	                // closes.
	                currentFont = fontStack.removeFirst();
	                resetFont();
	                break;

	            case HtmlTagNames.TAG_ID_TABLE: // </table>
		            // Drops the placeholders pushed by the last </td>, or by <table> if no cell
		            // was closed.
		            popContainer();
		            phrase = null;
		            popContainer();
		            paragraph = null;

		            // set the location of the table
	                currentTable.setOffset(0.0f);
	                // A table with repeated headers may split across pages; otherwise iText keeps
	                // it on one page where it fits.
	                currentTable.setTableFitsPage(!columnGroup.isHeader());
	                
		            // add the table to the document
	                addElement(currentTable);
	                currentTable = null;
		            columnGroup = null;
		            
		            // restore any enclosing table
		            if (tableStack.size() > 0) {
		            	columnGroup = this.columnGroupStack.removeFirst();
		            	currentTable = this.tableStack.removeFirst();
		            	currentCell = this.cellStack.removeFirst();
		            }
	            	break;
	            	
	            case HtmlTagNames.TAG_ID_TH: // </th>
	            case HtmlTagNames.TAG_ID_TD: // </td>
	            	if ((currentTable == null) || (currentCell == null)) {
	            		throw new HtmlException("closing unopened table cell");
	            	}
	        		if (tagCode == HtmlTagNames.TAG_ID_TH) {
		                // Pops the bold font pushed by <th>.
		                currentFont = fontStack.removeFirst();
		                resetFont();
	        		}
	        		flushPhrase();
	        		flushParagraph();
		            popContainer();
		            
		            // add the cell to the current row
		            columnGroup.addCell(currentCell, currentCell.colspan(), currentCell.rowspan());

		            // add the finished cell to the table
		            currentTable.addCell(currentCell);
		            currentCell = null;
	        		
		            // prepare for paragraphs and phrases in the next cell
		            ensureParagraph();
		            ensurePhrase();
	            	break;

	            case HtmlTagNames.TAG_ID_TR: // </tr>
	            	if (currentCell != null) {
	            		throw new HtmlException("closing table row with open table cell");
	            	}

	            	// check the finished row
	            	columnGroup.checkRow();
	            	
	            	// be sure not to inherit the style when the next row begins
	            	columnGroup.setStyle(null);
	            	break;
	            	
	            case PAGEBREAK_CODE: { // </pagebreak>
	                // The page break happens on the end tag. Open text is flushed first, then any
	                // new size or orientation is applied, then the break goes out.
	                flushPhrase();
	                flushParagraph();
	                applyPageSetup(tag);
                	addPageBreak();
                }
	                break;

            	}
            }
            catch (DocumentException ex) {
                throw new HtmlException(ex);
            }
        }
        else if (metaData.isThrowUnsupportedFeatureException()) {
            throw new HtmlException("unknown closing tag: " + tag.getName());
        }
        if (LOG.isDebugEnabled()) {
            LOG.debug("visitEnd: </" + tag.getName() + "> end");
        }
    }
    
    @Override
    protected void visit(HtmlText text) throws HtmlException {
        try {
        	// replace named entities with unicode characters
            String value = HtmlNamedEntities.getInstance().replaceEntitiesWithUnicode(text.getText());
            
            // drop a leading space when there is no phrase yet or no text was emitted,
            // to avoid unnecessary indenting
            if (((phrase == null) || !textEmitted) && value.startsWith(" ")) {
            	value = value.substring(1);
            }

            if (LOG.isDebugEnabled()) {
	            if (value.length() <= 40) {
					LOG.debug("visit(Text): '" + value + "'");
	            }
	            else {
					// Long text is logged as its first and last 20 characters.
					LOG.debug("visit(Text): '" + value.substring(0, 20) + "..." + value.substring(value.length() - 20) + "'");
	            }
	        }

            // split the text into chunks
            Phrase phrase = new Phrase(value, currentFont());
            ArrayList<Chunk> chunks = phrase.getChunks();
            
        	// add each chunk individually for font leading support
            for (Chunk chunk : chunks) {
            	addChunk(chunk);
            }
    		// An empty string, including one emptied by the trim above, does not count as emitted
    		// text.
    		if (value.length() > 0) {
        		textEmitted = true;
    		}
        }
        catch (DocumentException ex) {
        	throw new HtmlException(ex);
        }
    }
    
    @Override
	protected void end() throws HtmlException {
    	LOG.debug("end");
        try {
        	// finish any pending headers or footers
			if (inHeaderFooter) {
		    	discardPendingBlocks();
			}
	        flushPhrase();
	        flushParagraph();
	        while (currentSection != null) {
	        	endSection();
	        }
        }
        catch (DocumentException ex) {
        	throw new HtmlException(ex);
        }
	}
   
    ///////////////////////////////////////////////////////////////////
    // private methods
    ///////////////////////////////////////////////////////////////////
    
    /**
     * set the page size
     */
    private boolean applyPageSetup(HtmlTag tag) throws DocumentException {
    	String format = getAttributeValueOrDefault(tag, "format", metaData.getPageSize());
    	String orientation = getAttributeValueOrDefault(tag, "orientation", metaData.getOrientation());
    	// Absent attributes keep the current settings. Sections are closed and the size changed
    	// only when format or orientation actually differ.
    	if (!format.equals(metaData.getPageSize()) || !orientation.equals(metaData.getOrientation())) {
            // be sure to end the current section before changing the size
            while (currentSection != null) {
	        	endSection();
            }
    		metaData.setPageSize(format);
    		metaData.setOrientation(orientation);
	        if (LOG.isDebugEnabled()) {
	            LOG.debug("setting pagesize to " + format + "/" + orientation);
	        }
	        document.setPageSize(toPageRectangle(format, orientation));
	        return true;
    	}
    	return false;
	}

    /**
     * convert a page size name + orientation to a page size rectangle
     */
    static Rectangle toPageRectangle(String format, String orientation) throws DocumentException {
        Rectangle size;
        // Names match regardless of case; any other value throws.
        if (PdfMetaData.PAGESIZE_A4.equalsIgnoreCase(format)) {
            size = PageSize.A4;
        }
        else if (PdfMetaData.PAGESIZE_A5.equalsIgnoreCase(format)) {
            size = PageSize.A5;
        }
        else if (PdfMetaData.PAGESIZE_B4.equalsIgnoreCase(format)) {
            size = PageSize.B4;
        }
        else if (PdfMetaData.PAGESIZE_B5.equalsIgnoreCase(format)) {
            size = PageSize.B5;
        }
        else if (PdfMetaData.PAGESIZE_LETTER.equalsIgnoreCase(format)) {
            size = PageSize.LETTER;
        }
        else if (PdfMetaData.PAGESIZE_LEGAL.equalsIgnoreCase(format)) {
            size = PageSize.LEGAL;
        }
        else {
        	throw new DocumentException(
        			"invalid page format: " + format 
        			+ " (must be one of [" + PdfMetaData.PAGESIZE_A4 + "," +
        				PdfMetaData.PAGESIZE_A5 + "," +
        				PdfMetaData.PAGESIZE_B4 + "," +
        				PdfMetaData.PAGESIZE_B5 + "," +
        				PdfMetaData.PAGESIZE_LETTER + "," +
        				PdfMetaData.PAGESIZE_LEGAL + "])");
        }
        if (PdfMetaData.ORIENTATION_LANDSCAPE.equalsIgnoreCase(orientation)) {
            // LANDSCAPE swaps the width and height of the portrait size.
            size = size.rotate();
        }
        else if (!PdfMetaData.ORIENTATION_PORTRAIT.equalsIgnoreCase(orientation)) {
        	throw new DocumentException(
        			"invalid page orientation: " + orientation
        			+ "must be one of [" + PdfMetaData.ORIENTATION_LANDSCAPE + "," +
			        	PdfMetaData.ORIENTATION_PORTRAIT + "])");
        }
        return size;
    }

    /**
     * obtain the integer value for a tag's attribute (-1 if not specified)
     */
    private int getIntAttribute(HtmlTag tag, String name) throws HtmlException {
    	// -1 stands for absent. Callers test >= 0, so an explicit negative value is treated as
    	// absent too.
    	int result = -1;
    	String value = getAttributeValue(tag, name);
    	if (value != null) {
    		try {
    			result = Integer.parseInt(value);
    		}
    		catch (NumberFormatException ex) {
            	throw new HtmlException("not an integer: " + value + " for attribute: " + name);
    		}
    	}
    	return result;
    }

    /**
     * obtain the percent value for a tag's attribute (-1 if not specified)
     */
    private int getPercentAttribute(HtmlTag tag, String name) throws HtmlException {
    	int result = -1;
    	String value = getAttributeValue(tag, name);
    	if (value != null) {
    		// "50%" gives 50. "" or "50" throws "not a percentage"; "%" or "x%" throws "not an
    		// integer".
    		if ((value.length() == 0) || (value.charAt(value.length() - 1) != '%')) {
            	throw new HtmlException("not a percentage for attribute: " + name);
    		}
    		try {
    			result = Integer.parseInt(value.substring(0, value.length() - 1));
    		}
    		catch (NumberFormatException ex) {
            	throw new HtmlException("not an integer: " + value + " for attribute: " + name);
    		}
    	}
    	return result;
    }

    /**
     * obtain the align value for a tag's attribute (LEFT if not specified)
     */
    private int getAlignAttribute(HtmlTag tag) {
    	int result = Cell.ALIGN_LEFT;
    	String value = getAttributeValue(tag, "align");
    	// Absent or unknown values give left.
    	if ("center".equalsIgnoreCase(value)) {
    		result = Cell.ALIGN_CENTER;
    	}
    	else if ("right".equalsIgnoreCase(value)) {
    		result = Cell.ALIGN_RIGHT;
    	}
    	return result;
    }

    /**
     * obtain the frame value for a tag's attribute (-1 if not specified)
     */
    private int getFrameAttribute(HtmlTag tag) {
    	int result = -1;
    	String value = getAttributeValue(tag, "frame");
    	if ("box".equalsIgnoreCase(value)) {
    		result = Rectangle.BOX;
    	}
    	else if ("above".equalsIgnoreCase(value)) {
    		result = Rectangle.TOP;
    	}
    	else if ("below".equalsIgnoreCase(value)) {
    		result = Rectangle.BOTTOM;
    	}
    	else if ("hsides".equalsIgnoreCase(value)) {
    		// Rectangle borders are bit flags. hsides is top plus bottom; vsides is the box
    		// without them, leaving left and right.
    		result = Rectangle.TOP + Rectangle.BOTTOM;
    	}
    	else if ("vsides".equalsIgnoreCase(value)) {
    		result = Rectangle.BOX - Rectangle.TOP - Rectangle.BOTTOM;
    	}
    	else if ("lhs".equalsIgnoreCase(value)) {
    		result = Rectangle.LEFT;
    	}
    	else if ("rhs".equalsIgnoreCase(value)) {
    		result = Rectangle.RIGHT;
    	}
    	else if ("void".equalsIgnoreCase(value)) {
    		result = Rectangle.NO_BORDER;
    	}
    	return result;
    }

    /**
     * obtain the vertical align value for a tag's attribute (TOP if not specified)
     */
    private int getVAlignAttribute(HtmlTag tag) {
    	int result = Cell.ALIGN_TOP;
    	String value = getAttributeValue(tag, "valign");
    	if ("middle".equalsIgnoreCase(value)) {
    		result = Cell.ALIGN_MIDDLE;
    	}
    	else if ("bottom".equalsIgnoreCase(value)) {
    		result = Cell.ALIGN_BOTTOM;
    	}
    	return result;
    }

    /**
     * obtain the string value for a tag's attribute (null if not specified)
     */
    private String getAttributeValue(HtmlTag tag, String name) {
    	return getAttributeValueOrDefault(tag, name, null);
    }

    /**
     * obtain the string value for a tag's attribute (defaultValue if not specified)
     */
    private String getAttributeValueOrDefault(HtmlTag tag, String name, String defaultValue) {
    	String value = defaultValue;
        HtmlAttribute attribute = tag.getAttribute(name);
        if (attribute != null) {
        	value = attribute.getValue();
        }
        return value;
    }

    /**
     * obtain the color value for a tag's attribute (null if not specified)
     */
    private Color getColorAttribute(HtmlTag tag, String name) throws HtmlException {
        String value = getAttributeValue(tag, name);
    	Color color = null;
        if (value != null) {
            color = new HtmlColor(value).getColor();
            // An unrecognized colour yields null and is ignored unless the settings ask for an
            // exception.
            if ((color == null) && metaData.isThrowUnsupportedFeatureException()) {
                throw new HtmlException("unknown unknown color: " + value);
            }
        }
        return color;
    }

    /**
     * apply tag attributes to the current font spec (PdfMetaFont)
     */
    private void applyFontAttributes(HtmlTag tag) throws HtmlException {
        HtmlAttribute face = tag.getAttribute("face");
        HtmlAttribute size = tag.getAttribute("size");
        if (face != null) {
            String faceValue = face.getValue();
            StringTokenizer faceTokens = new StringTokenizer(faceValue, ",");
            boolean nameOk = false;
            // face is a comma list. The first name setFamily accepts wins; if none is accepted,
            // the family stays unchanged.
            while (faceTokens.hasMoreTokens() && !nameOk) {
                // use the first font name that is accepted
                String name = faceTokens.nextToken();
                try {
                    currentFont.setFamily(name);
                    nameOk = true;
                }
                catch (IllegalArgumentException ex) {
                    if (metaData.isThrowUnsupportedFeatureException()) {
                        throw new HtmlException("unknown font name: " + name);
                    }
                }
            }
        }
        if (size != null) {
            String sizeValue = size.getValue();
            applyFontSize(sizeValue);
        }
        Color color = getColorAttribute(tag, "color");
        if (color != null) {
            currentFont.setColor(color);
        }
        resetFont();
    }
    
    /**
     * apply an html font size to the current font spec (PdfMetaFont)
     */
    private void applyFontSize(String value) {
        int baseSize = 3;
        // the size is a value between 1 and 7, either absolute or relative
        // (+n / -n) to 3, and scales the current font size.
        int size;
        // "+2" gives 5 and factor 1.5; "-5" gives -2, clamped to 1 (0.6); "9" clamps to 7 (2.5).
        // An empty or non-numeric value throws a runtime exception.
        if (value.charAt(0) == '+') {
            size = baseSize + Integer.parseInt(value.substring(1));
        }
        else if (value.charAt(0) == '-') {
            size = baseSize - Integer.parseInt(value.substring(1));
        }
        else {
            size = Integer.parseInt(value);
        }
        size = Math.max(1, Math.min(7, size));
        float factor = 1.0f;
        switch (size) {
        case 1 :
            factor = 0.6f;
            break;
        case 2 :
            factor = 0.8f;
            break;
        case 3 :
            factor = 1.0f;
            break;
        case 4 :
            factor = 1.2f;
            break;
        case 5 :
            factor = 1.5f;
            break;
        case 6 :
            factor = 1.9f;
            break;
        case 7 :
            factor = 2.5f;
            break;
        }
        // The factor multiplies the current size, so nested tags compound: size 4 inside size 4 at
        // 12pt gives 12 * 1.2 * 1.2 = 17.28pt.
        currentFont.setSize(currentFont.getSize() * factor);
        resetFont();
    }

    /**
     * get current font.  If the internal font is dirty, it will be created
     * first.
     */
    private Font currentFont() throws DocumentException {
        // resetFont must be called after every change to currentFont, or later chunks keep the
        // cached old font.
        if (cachedFont == null) {
            cachedFont = fontFactory.create(currentFont);
        }
        return cachedFont;
    }

    /**
     * reset the current font
     */
    private void resetFont() {
        cachedFont = null;
    }

    /**
     * add a break in the current phrase or paragraph
     */
    private void addLineBreak()
        throws DocumentException {
        addChunk(new Chunk("\n", currentFont()));
    }

    /**
     * add a page break in the document, then flush the current phrase
     * and paragraph.
     */
    private void addPageBreak()
        throws DocumentException {
        LOG.debug("addPageBreak start");
        // An empty chunk marked for a new page. It is flushed with the current text so the break
        // follows that text.
        Chunk chunk = new Chunk("");
        chunk.setNewPage();
        addChunk(chunk);
        // flush after the page break chunk was added, so it goes out with them
        flushPhrase();
        flushParagraph();
        // Reset so the first text and heading on the new page are treated as the start of a page.
        textEmitted = false;
        LOG.debug("addPageBreak end");
    }

    /**
     * Add a chunk to the current paragraph
     */
    private void addChunk(Chunk chunk)
        throws DocumentException {
        ensureParagraph();
        ensurePhrase();
        Font font = chunk.font();
        if (font != null) {
        	// Leading only grows within a paragraph. A larger font raises it, and a later smaller
        	// one does not lower it. The open cell gets the same leading.
        	float max = Math.max(paragraph.leading(), font.leading(1.0f));
            paragraph.setLeading(max);
        	if (currentCell != null) {
        		currentCell.setLeading(max);
        	}
        }
    	addElement(chunk);
    }

    /**
     * Add any element to the header/footer or to the top of the element stack
     */
    private void addElement(Element element)
        throws DocumentException {
        if (inHeaderFooter && (headerFooter != null)) {
            LOG.debug("addElement to header/footer");
            // Alignment is set before each add so chunks follow the latest <p align>.
            headerFooter.setAlignment(headerFooterAlignment);
        	if (element instanceof Chunk) {
        		headerFooter.addChunk((Chunk) element);
        	}
        	else {
        		// Other elements are flattened into their chunks, so only their chunks reach the
        		// header or footer.
        		@SuppressWarnings("unchecked")
				ArrayList<Chunk> chunks = element.getChunks();
                if (chunks != null) {
                	for (Chunk chunk : chunks) {
                		headerFooter.addChunk(chunk);
                	}
                }
        	}
        }
        else {
            Object current = elementStack.getFirst();
            if (current instanceof Document) {
                LOG.debug("addElement to document");
                Document document = (Document) current;
                document.add(element);
            }
            else if (current instanceof TextElementArray) {
                LOG.debug("addElement to stack");
                TextElementArray stack = (TextElementArray) current;
                stack.add(element);
            }
        }
    }

    /**
     * Push an element onto the stack.
     */
    private void pushContainer(TextElementArray array) {
        elementStack.addFirst(array);
    }

    /**
     * pop an element from the stack.
     */
    private void popContainer()
        throws DocumentException {
        // Popping an empty stack raises DocumentException.
        if (elementStack.size() > 0) {
            elementStack.removeFirst();
        }
        else {
            throw new DocumentException("stack underrun");
        }
    }

    /**
     * Ensure that the current phrase is set.  If it is not, then create a new
     * phrase and "anchor it" by pushing onto the stack.
     */
    private void ensurePhrase()
        throws DocumentException {
        if (phrase == null) {
            // Pushed after ensureParagraph, so the phrase is on top and its content lands in the
            // paragraph when flushed.
            phrase = new Phrase(currentFont().leading(1.0f), "", currentFont());
            pushContainer(phrase);
        }
    }

    /**
     * Flush the phrase.  This will pull the phrase off the stack.
     */
    private void flushPhrase()
        throws DocumentException {
        // Must run before flushParagraph. Popping the phrase leaves the paragraph on top, so
        // addElement puts the phrase into the paragraph. Reversing the two calls pops the wrong
        // container.
        if (phrase != null) {
            popContainer();
            addElement(phrase);
            phrase = null;
        }
    }

    /**
     * Ensure that the current paragraph is set.  If it is not, then create a new
     * paragraph and "anchor it" by pushing onto the stack.
     */
    private void ensureParagraph()
        throws DocumentException {
        if (paragraph == null) {
            paragraph = new Paragraph(currentFont().leading(1.0f),  "", currentFont());
            pushContainer(paragraph);
        }
    }

    /**
     * Flush the paragraph.  This will pull the paragraph off the stack.
     */
    private void flushParagraph()
        throws DocumentException {
        if (paragraph != null) {
            popContainer();
            addElement(paragraph);
            paragraph = null;
        }
    }

    /**
     * Start a new section.
     */
    private void beginSection(Paragraph paragraph, int level) {
        if (LOG.isDebugEnabled()) {
            LOG.debug("beginning section with level " + level);
        }
        if (this.currentSection != null) {
            sectionStack.addFirst(currentSection);
            sectionLevelStack.addFirst(currentSectionLevel);
            // Subsections hang off their parent section, so endSection adds only the outermost
            // chapter to the document. The stack is pushed first, so its size is at least 1 and
            // subsection bookmarks start closed.
            currentSection = currentSection.addSection(paragraph, 0);
            currentSection.setBookmarkOpen(sectionStack.size() < 1);
        }
        else {
            // The chapter number is the heading level, so h1 gives 0. Number depth 0 keeps numbers
            // out of the titles.
            currentSection = new Chapter(paragraph, 0 + level);
            currentSection.setNumberDepth(0);
        }
        currentSectionLevel = level;
        pushContainer(currentSection);
    }

    /**
     * End the current section.  This will also pull the section off the stack.
     */
    private void endSection()
        throws DocumentException {
        if (LOG.isDebugEnabled()) {
            LOG.debug("finishing section with level " + currentSectionLevel);
        }
        if (currentSection != null) {
            popContainer();
            // With no parent left, this is the outermost chapter; otherwise the parent becomes
            // current again.
            if (sectionStack.size() == 0) {
                addElement(currentSection);
                currentSection = null;
                currentSectionLevel = -1;
            }
            else {
                currentSection = sectionStack.removeFirst();
                currentSectionLevel = sectionLevelStack.removeFirst().intValue();
            }
        }
    }

    /**
     * Discard the pending phrase and paragraph without adding them
     * to the document.
     */
    private void discardPendingBlocks()
        throws DocumentException {
        // The phrase is popped before the paragraph because ensurePhrase always pushes it above
        // the paragraph.
        if (phrase != null) {
            popContainer();
            phrase = null;
        }
        if (paragraph != null) {
            popContainer();
            paragraph = null;
        }
    }

}
