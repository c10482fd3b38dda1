package net.brirodor.text.docbook;

import javax.xml.validation.Schema;

import net.brirodor.util.xml.XmlSchemaTool;

/**
 * An XML Schema definition for DocBook.
 * <p>
 * The Schema can be accessed via the {@link #getInstance()} method.
 */
public final class DocBookSchema {

   // ------------------------------------------------------------------------
   // PUBLIC STATIC METHODS
   // ------------------------------------------------------------------------

   /**
    * Returns the Schema instance.
    */
   public static Schema getInstance() {
      // The first call triggers initialization of SchemaHolder, so the schema is loaded lazily and
      // exactly once; the JVM serializes class initialization, so concurrent first calls need no
      // locking.
      return SchemaHolder.schema;
   }

   // ------------------------------------------------------------------------
   // PRIVATE CONSTRUCTOR
   // ------------------------------------------------------------------------

   private DocBookSchema() {
      // only static methods
   }

   // ------------------------------------------------------------------------
   // PRIVATE STATIC METHODS
   // ------------------------------------------------------------------------

   private static Schema loadSchema() {
      // The class is passed together with the relative name "docbook.xsd", which ties the lookup
      // to this class rather than to a fixed path.
      return XmlSchemaTool.loadValidSchema(DocBookSchema.class, "docbook.xsd");
   }

   // ------------------------------------------------------------------------
   // PRIVATE INNER CLASS
   // ------------------------------------------------------------------------

   private static final class SchemaHolder {
      /**
       * If loading throws, the first getInstance() call fails with ExceptionInInitializerError and
       * later calls fail with NoClassDefFoundError; there is no retry.
       */
      public static final Schema schema = loadSchema();
   }

}
