/*
 * Bundles an Html2Pdf converter with a ReplacementMapper of variables, set once in the constructor
 * and returned unchanged by the getters.
 */
package net.brirodor.text.convert;

import net.brirodor.util.ArgumentTool;
import net.brirodor.util.ReplacementMapper;

public final class Html2PdfConfig {

  private Html2Pdf converter;
  private ReplacementMapper variables;

  public Html2PdfConfig(Html2Pdf pConverter, ReplacementMapper pVariables) {
    // Each argument goes through ArgumentTool.nonNullArgument, and the field stores the value that
    // call returns.
    converter = ArgumentTool.nonNullArgument(pConverter, "pConverter");
    variables = ArgumentTool.nonNullArgument(pVariables, "pVariables");
  }

  public Html2Pdf getConverter() {
    return converter;
  }

  public ReplacementMapper getVariables() {
    return variables;
  }

}
