/*
 * Pins down SerializedMessageMsg's behaviour with JUnit tests, using a base message "abc"/5 and a
 * full copy with manifest "m". The tests cover its exact wire bytes and sizes and decoding rules
 * for repeated, unknown and truncated input. They also cover lens updates, descriptor-based
 * access, text format and Java serialization round trips.
 */
package nl.solsavo.kafka.SerializedMessage

import java.io.{ ByteArrayInputStream, ByteArrayOutputStream, ObjectInputStream, ObjectOutputStream }
import com.google.protobuf.{ ByteString, CodedInputStream, CodedOutputStream, DescriptorProtos, InvalidProtocolBufferException }
import org.junit.Assert._
import org.junit.Test

class SerializedMessageMsgTest {
  private def bytes(b: Int*): Array[Byte] = b.map(_.toByte).toArray
  private val abc = ByteString.copyFromUtf8("abc")
  private val msg = SerializedMessageMsg(abc, 5)
  private val manifest = ByteString.copyFromUtf8("m")
  private val full = msg.withMessageManifest(manifest)

  @Test def encodes(): Unit = {
    // Tag 10 is field 1 with length-delimited wire type (1<<3|2), then length 3 and "abc". Tag 16
    // is field 2 as a varint (2<<3|0) with value 5, giving 7 bytes in all.
    val expected = bytes(10, 3, 'a', 'b', 'c', 16, 5)
    assertArrayEquals(expected, msg.toByteArray)
    assertEquals(7, msg.serializedSize)
    val out = new ByteArrayOutputStream
    val coded = CodedOutputStream.newInstance(out)
    msg.writeTo(coded)
    // CodedOutputStream buffers its output, so without flush the underlying stream would still be
    // empty.
    coded.flush()
    assertArrayEquals(expected, out.toByteArray)
  }

  @Test def writesRequiredFieldsAlwaysAndManifestOnlyWhenSet(): Unit = {
    // Required fields are written even at their defaults: empty bytes become 10,0 and a zero int
    // becomes 16,0.
    assertArrayEquals(bytes(10, 0, 16, 0), SerializedMessageMsg.defaultInstance.toByteArray)
    // A manifest set to empty bytes is still emitted, as tag 26 (field 3, wire type 2) with length
    // 0.
    assertArrayEquals(bytes(10, 0, 16, 0, 26, 0), SerializedMessageMsg.defaultInstance.withMessageManifest(ByteString.EMPTY).toByteArray)
    val negative = SerializedMessageMsg.defaultInstance.withSerializerId(-1)
    // An int32 of -1 is sign-extended to a 10-byte varint. That gives 2 bytes for the empty
    // message field, plus 1 tag byte and 10 value bytes.
    assertEquals(2 + 1 + 10, negative.serializedSize)
    assertEquals(negative, SerializedMessageMsg.parseFrom(negative.toByteArray))
  }

  @Test def decodes(): Unit = {
    assertEquals(full, SerializedMessageMsg.parseFrom(full.toByteArray))
    assertEquals(msg, SerializedMessageMsg.defaultInstance.mergeFrom(CodedInputStream.newInstance(msg.toByteArray)))
    assertEquals(msg, SerializedMessageMsg.validate(msg.toByteArray).get)
  }

  @Test def decodingKeepsLastOccurrenceAndSkipsUnknownFields(): Unit = {
    // field 2 twice, then an unknown varint field 4
    val parsed = SerializedMessageMsg.parseFrom(bytes(10, 3, 'a', 'b', 'c', 16, 1, 16, 5, 32, 7))
    // Equality with msg shows that the later 16,5 overrides 16,1 and that the unknown field 4
    // leaves no trace.
    assertEquals(msg, parsed)
  }

  @Test def refusesTruncatedInput(): Unit = {
    // These 4 bytes are 10,3,'a','b', so the declared length of 3 runs past the end of the input.
    val truncated = msg.toByteArray.take(4)
    assertTrue(SerializedMessageMsg.validate(truncated).isFailure)
    try { SerializedMessageMsg.parseFrom(truncated); fail("truncated input was parsed") }
    catch { case _: InvalidProtocolBufferException => }
  }

  @Test def changesThroughLenses(): Unit = {
    val changed = msg.update(_.serializerId := 9, _.messageManifest := manifest)
    assertEquals(SerializedMessageMsg(abc, 9, Some(manifest)), changed)
    // Assigning through the messageManifest lens wraps the value in Some, even when it is empty
    // bytes. Only optionalMessageManifest can clear it to None.
    assertEquals(Some(ByteString.EMPTY), msg.update(_.messageManifest := ByteString.EMPTY).messageManifest)
    assertEquals(None, changed.update(_.optionalMessageManifest := None).messageManifest)
  }

  @Test def readsAndBuildsThroughDescriptor(): Unit = {
    val fields = SerializedMessageMsg.descriptor.getFields
    assertEquals(SerializedMessageMsg.MESSAGE_FIELD_NUMBER, fields.get(0).getNumber)
    assertEquals(SerializedMessageMsg.SERIALIZERID_FIELD_NUMBER, fields.get(1).getNumber)
    assertEquals(SerializedMessageMsg.MESSAGEMANIFEST_FIELD_NUMBER, fields.get(2).getNumber)
    assertEquals(abc, msg.getField(fields.get(0)))
    assertEquals(5, msg.getField(fields.get(1)))
    // An unset optional field reads as null through getField.
    assertNull(msg.getField(fields.get(2)))
    assertEquals(full, SerializedMessageMsg.fromFieldsMap(full.getAllFields))
    assertEquals(msg, SerializedMessageMsg.fromFieldsMap(msg.getAllFields))
  }

  @Test(expected = classOf[IllegalArgumentException])
  def fromFieldsMapRefusesAnotherMessagesField(): Unit = {
    // This field belongs to FileDescriptorProto's descriptor, not to SerializedMessageMsg, so
    // fromFieldsMap must throw.
    val foreign = DescriptorProtos.FileDescriptorProto.getDescriptor.getFields.get(0)
    SerializedMessageMsg.fromFieldsMap(msg.getAllFields + (foreign -> "x"))
  }

  @Test def printsAndParsesText(): Unit = {
    val text = full.toString
    assertTrue(text, text.contains("serializerId: 5"))
    assertEquals(full, SerializedMessageMsg.fromAscii(text))
  }

  @Test def survivesJavaSerialization(): Unit = {
    // The size is taken before writing and again on the copy, so the deserialized object must
    // report the same size and produce identical bytes.
    assertEquals(7, msg.serializedSize)
    val out = new ByteArrayOutputStream
    new ObjectOutputStream(out).writeObject(msg)
    val copy = new ObjectInputStream(new ByteArrayInputStream(out.toByteArray)).readObject().asInstanceOf[SerializedMessageMsg]
    assertEquals(msg, copy)
    assertEquals(7, copy.serializedSize)
    assertArrayEquals(msg.toByteArray, copy.toByteArray)
  }
}
