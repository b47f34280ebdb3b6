/*
 * Binds a type name, a primitive class and a key material type, and uses them to turn a serialized
 * key into a primitive of that class.
 */
package app.platform;

import app.internal.ParsedKey;

import java.security.GeneralSecurityException;

import proto.MaterialType;
import proto.PrefixType;

public final class PrimitiveEntry {
   public final MaterialType keyManager;
   public final String typeName;
   public final Class primitiveClass;

   public PrimitiveEntry(String typeName, Class primitiveClass, MaterialType keyManager) {
      this.typeName = typeName;
      this.primitiveClass = primitiveClass;
      this.keyManager = keyManager;
   }

   /**
    * Wraps the serialization in a ProtoKey with the RAW prefix, parses it with the shared
    * KeyParser, then has the shared PrimitiveFactory build an instance of primitiveClass.
    */
   public final Object createPrimitive(com.google.crypto.tink.shaded.protobuf.h keySerialization) throws GeneralSecurityException {
      PrefixType prefix = PrefixType.RAW;
      ProtoKey keyTemplate = ProtoKey.create(this.typeName, keySerialization, this.keyManager, prefix, null);
      ParsedKey parsed = KeyParser.shared.parse(keyTemplate);
      return PrimitiveFactory.shared.create(parsed, this.primitiveClass);
   }
}
