package net.brirodor.util.lang;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * A message from the resource bundle named after a class.
 */
public class Message {

    private final Class base;
    private final String key;

    /**
     * @param pBase The class whose full name names the resource bundle.
     * @param pKey The key of the message.
     */
    public Message(Class pBase, String pKey) {
        base = pBase;
        key = pKey;
    }

    /**
     * Formats the message with {@link MessageFormat}.
     *
     * @param pArguments The arguments of the message.
     * @return The formatted message.
     * @throws java.util.MissingResourceException When the bundle or the key is missing.
     */
    public String format(Object... pArguments) {
        ResourceBundle bundle = ResourceBundle.getBundle(base.getName(), Locale.getDefault(),
            base.getClassLoader());
        return MessageFormat.format(bundle.getString(key), pArguments);
    }

}
