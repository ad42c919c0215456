/*
 * Builds, on first use and only once, the runtime protobuf descriptor for a proto2 file holding
 * the single message SerializedMessageMsg. The field numbers come from that message's constants.
 * The private helper turns each name, number, label and type into a field entry. The message is
 * then wrapped in a file named SerializedMessage.proto and validated into a FileDescriptor.
 */
package nl.solsavo.kafka.SerializedMessage

import com.google.protobuf.DescriptorProtos.{ DescriptorProto, FieldDescriptorProto, FileDescriptorProto }
import com.google.protobuf.DescriptorProtos.FieldDescriptorProto.{ Label, Type }

object SerializedMessageProto {
  private[this] def field(name: String, number: Int, label: Label, `type`: Type): FieldDescriptorProto =
    FieldDescriptorProto.newBuilder().setName(name).setNumber(number).setLabel(label).setType(`type`).build()

  /**
   * The proto2 file with the one message type SerializedMessageMsg, its fields in number order.
   */
  lazy val descriptor: _root_.com.google.protobuf.Descriptors.FileDescriptor = {
    // Fields are added in number order, so getFields index 0, 1 and 2 map to message, serializerId
    // and messageManifest.
    val __message = DescriptorProto.newBuilder()
      .setName("SerializedMessageMsg")
      .addField(field("message", SerializedMessageMsg.MESSAGE_FIELD_NUMBER, Label.LABEL_REQUIRED, Type.TYPE_BYTES))
      .addField(field("serializerId", SerializedMessageMsg.SERIALIZERID_FIELD_NUMBER, Label.LABEL_REQUIRED, Type.TYPE_INT32))
      .addField(field("messageManifest", SerializedMessageMsg.MESSAGEMANIFEST_FIELD_NUMBER, Label.LABEL_OPTIONAL, Type.TYPE_BYTES))
    val __file = FileDescriptorProto.newBuilder()
      .setName("SerializedMessage.proto")
      .setPackage("nl.solsavo.kafka")
      .setSyntax("proto2")
      .addMessageType(__message)
      .build()
    // An empty dependency array is enough because every field is a scalar or bytes type. buildFrom
    // throws a DescriptorValidationException if the proto is inconsistent, for example on
    // duplicate field numbers.
    _root_.com.google.protobuf.Descriptors.FileDescriptor.buildFrom(__file, Array.empty)
  }
}
