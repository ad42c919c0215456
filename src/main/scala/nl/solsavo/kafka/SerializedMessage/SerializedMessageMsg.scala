/*
 * A protobuf message (ScalaPB) that carries a serialized payload as bytes, an integer serializer
 * id and optional manifest bytes. The size of a message is computed once and cached, and writeTo
 * emits fields 1, 2 and 3 in the same order the size code counts them. mergeFrom reads tags from
 * an input stream and builds a new instance, starting from the current values. The companion
 * supplies the descriptor, the default instance, the field numbers and lenses for nested updates.
 */
package nl.solsavo.kafka.SerializedMessage

import scala.collection.JavaConverters._
import com.google.protobuf.ByteString
import com.trueaccord.scalapb.{ GeneratedEnumCompanion, GeneratedMessage, GeneratedMessageCompanion, Message }
import com.trueaccord.lenses._
import com.trueaccord.scalapb.Implicits._

@SerialVersionUID(0L)
final case class SerializedMessageMsg(
    message: ByteString,
    serializerId: Int,
    messageManifest: Option[ByteString] = None
) extends GeneratedMessage with Message[SerializedMessageMsg] with Updatable[SerializedMessageMsg] {
    @transient
    private[this] var __serializedSizeCachedValue: Int = 0
    private[this] def __computeSerializedValue(): Int = {
      var __size = 0
      
      // Counts the tag, the length varint and the bytes even when the payload is empty. An empty
      // payload costs 1+1+0 = 2 bytes.
      __size += _root_.com.google.protobuf.CodedOutputStream.computeBytesSize(SerializedMessageMsg.MESSAGE_FIELD_NUMBER, message)
      // Negative ids encode as 10-byte varints. An id of 5 costs 1 tag byte plus 1 value byte.
      __size += _root_.com.google.protobuf.CodedOutputStream.computeInt32Size(SerializedMessageMsg.SERIALIZERID_FIELD_NUMBER, serializerId)
      // Some(empty) still adds 2 bytes, which keeps it distinguishable from None on the wire.
      if (messageManifest.isDefined) {
        __size += _root_.com.google.protobuf.CodedOutputStream.computeBytesSize(SerializedMessageMsg.MESSAGEMANIFEST_FIELD_NUMBER, messageManifest.get)
      }
      __size
    }
    final override def serializedSize: Int = {
      var read = __serializedSizeCachedValue
      // Computes the size on first use and stores it; later calls reuse the stored value.
      if (read == 0) {
        read = __computeSerializedValue()
        __serializedSizeCachedValue = read
      }
      read
    }
    def writeTo(`_output__`: _root_.com.google.protobuf.CodedOutputStream): Unit = {
      // Must match __computeSerializedValue field for field, or the bytes written will not equal
      // serializedSize.
      _output__.writeBytes(SerializedMessageMsg.MESSAGE_FIELD_NUMBER, message)
      _output__.writeInt32(SerializedMessageMsg.SERIALIZERID_FIELD_NUMBER, serializerId)
      messageManifest.foreach { __v =>
        _output__.writeBytes(SerializedMessageMsg.MESSAGEMANIFEST_FIELD_NUMBER, __v)
      };
    }
    /**
     * Fields missing from the input keep this instance's values. A repeated tag overwrites the
     * earlier value.
     */
    def mergeFrom(`_input__`: _root_.com.google.protobuf.CodedInputStream): nl.solsavo.kafka.SerializedMessage.SerializedMessageMsg = {
      var __message = this.message
      var __serializerId = this.serializerId
      var __messageManifest = this.messageManifest
      var _done__ = false
      while (!_done__) {
        val _tag__ = _input__.readTag()
        _tag__ match {
          // Tag 0 marks the end of the input.
          case 0 => _done__ = true
          // Tags are (fieldNumber << 3) | wireType. 10 is field 1 as length-delimited, 16 is field
          // 2 as a varint, and 26 is field 3 as length-delimited.
          case 10 =>
            __message = _input__.readBytes()
          case 16 =>
            __serializerId = _input__.readInt32()
          case 26 =>
            __messageManifest = Some(_input__.readBytes())
          // Unknown fields are skipped and not kept in the result.
          case tag => _input__.skipField(tag)
        }
      }
      nl.solsavo.kafka.SerializedMessage.SerializedMessageMsg(
          message = __message,
          serializerId = __serializerId,
          messageManifest = __messageManifest
      )
    }
    def withMessage(__v: ByteString): SerializedMessageMsg = copy(message = __v)
    def withSerializerId(__v: Int): SerializedMessageMsg = copy(serializerId = __v)
    /**
     * Returns empty bytes for None, so None and Some(empty) look the same here.
     */
    def getMessageManifest: ByteString = messageManifest.getOrElse(com.google.protobuf.ByteString.EMPTY)
    def clearMessageManifest: SerializedMessageMsg = copy(messageManifest = None)
    def withMessageManifest(__v: ByteString): SerializedMessageMsg = copy(messageManifest = Some(__v))
    def getField(__field: _root_.com.google.protobuf.Descriptors.FieldDescriptor): scala.Any = {
      __field.getNumber match {
        case SerializedMessageMsg.MESSAGE_FIELD_NUMBER => message
        case SerializedMessageMsg.SERIALIZERID_FIELD_NUMBER => serializerId
        // An absent manifest is reported as null. Any other field number throws a MatchError.
        case SerializedMessageMsg.MESSAGEMANIFEST_FIELD_NUMBER => messageManifest.getOrElse(null)
      }
    }
    override def toString(): String = _root_.com.trueaccord.scalapb.TextFormat.printToUnicodeString(this)
    def companion = nl.solsavo.kafka.SerializedMessage.SerializedMessageMsg
}

object SerializedMessageMsg extends GeneratedMessageCompanion[nl.solsavo.kafka.SerializedMessage.SerializedMessageMsg] {
  implicit def messageCompanion: GeneratedMessageCompanion[nl.solsavo.kafka.SerializedMessage.SerializedMessageMsg] = this
  def fromFieldsMap(__fieldsMap: Map[_root_.com.google.protobuf.Descriptors.FieldDescriptor, scala.Any]): nl.solsavo.kafka.SerializedMessage.SerializedMessageMsg = {
    // Throws IllegalArgumentException if any key belongs to a different message type.
    _root_.scala.Predef.require(__fieldsMap.keys.forall(_.getContainingType() == descriptor), "FieldDescriptor does not match message type.")
    val __fields = descriptor.getFields
    // The first two fields must be present in the map or the lookup throws. The manifest is
    // optional and read through get.
    nl.solsavo.kafka.SerializedMessage.SerializedMessageMsg(
      __fieldsMap(__fields.get(0)).asInstanceOf[ByteString],
      __fieldsMap(__fields.get(1)).asInstanceOf[Int],
      __fieldsMap.get(__fields.get(2)).asInstanceOf[Option[ByteString]]
    )
  }
  def descriptor: _root_.com.google.protobuf.Descriptors.Descriptor = SerializedMessageProto.descriptor.getMessageTypes.get(0)
  /**
   * No field holds a nested message or enum, so these calls throw for every field.
   */
  def messageCompanionForField(__field: _root_.com.google.protobuf.Descriptors.FieldDescriptor): GeneratedMessageCompanion[_] = throw new MatchError(__field)
  def enumCompanionForField(__field: _root_.com.google.protobuf.Descriptors.FieldDescriptor): GeneratedEnumCompanion[_] = throw new MatchError(__field)
  lazy val defaultInstance = nl.solsavo.kafka.SerializedMessage.SerializedMessageMsg(
    message = com.google.protobuf.ByteString.EMPTY,
    serializerId = 0
  )
  final val MESSAGE_FIELD_NUMBER = 1
  final val SERIALIZERID_FIELD_NUMBER = 2
  final val MESSAGEMANIFEST_FIELD_NUMBER = 3
  implicit class SerializedMessageMsgLens[UpperPB](_l: Lens[UpperPB, nl.solsavo.kafka.SerializedMessage.SerializedMessageMsg]) extends ObjectLens[UpperPB, nl.solsavo.kafka.SerializedMessage.SerializedMessageMsg](_l) {
    def message: Lens[UpperPB, ByteString] = field(_.message)((c_, f_) => c_.copy(message = f_))
    def serializerId: Lens[UpperPB, Int] = field(_.serializerId)((c_, f_) => c_.copy(serializerId = f_))
    /**
     * The setter always stores Some, so it cannot clear the manifest; optionalMessageManifest can.
     */
    def messageManifest: Lens[UpperPB, ByteString] = field(_.getMessageManifest)((c_, f_) => c_.copy(messageManifest = Some(f_)))
    def optionalMessageManifest: Lens[UpperPB, Option[ByteString]] = field(_.messageManifest)((c_, f_) => c_.copy(messageManifest = f_))
  }
}
