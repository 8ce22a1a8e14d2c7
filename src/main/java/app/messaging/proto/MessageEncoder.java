/*
 * Maps fifteen values read from a com.google.firebase.messaging.h1.a object onto named, tagged
 * keys and passes each key-value pair to an output object. The static initializer builds one key
 * per field name, and each key carries a FieldBuilder descriptor with a tag from 1 through 15. The
 * shared INSTANCE's do_ method then reads the values and writes them in tag order. Keys are
 * created once, when the class loads, and every call reuses them, so the encoder keeps no state
 * between calls.
 */
package app.messaging.proto;

import com.google.firebase.l.c;
import com.google.firebase.l.d;
import com.google.firebase.l.e_2;
import java.io.IOException;

final class MessageEncoder implements d<com.google.firebase.messaging.h1.a> {

  /**
   * Single shared instance; the constructor is private, so every caller goes through this field.
   */
  static final MessageEncoder INSTANCE = new MessageEncoder();
  /**
   * Each key is assigned exactly once in the static initializer below and is read only by do_.
   */
  private static final c bulkIdKey;
  private static final c analyticsLabelKey;
  private static final c campaignIdKey;
  private static final c collapseKeyKey;
  private static final c composerLabelKey;
  private static final c eventKey;
  private static final c instanceIdKey;
  private static final c messageIdKey;
  private static final c messageTypeKey;
  private static final c packageNameKey;
  private static final c priorityKey;
  private static final c projectNumberKey;
  private static final c sdkPlatformKey;
  private static final c topicKey;
  private static final c ttlKey;

  static {
    // Every key is built in the same three steps: start a builder with the field name, attach a
    // descriptor whose tag was set on a fresh FieldBuilder, then build the key. For example,
    // projectNumber gets tag 1 and messageId gets tag 2, continuing up to composerLabel with tag
    // 15, so each name has a distinct tag.
    c.b builder = c.do_("projectNumber");
    FieldBuilder fieldBuilder = new FieldBuilder();
    fieldBuilder.setTag(1);
    builder.if__2(fieldBuilder.build());
    projectNumberKey = builder.do_();
    c.b builder2 = c.do_("messageId");
    FieldBuilder fieldBuilder2 = new FieldBuilder();
    fieldBuilder2.setTag(2);
    builder2.if__2(fieldBuilder2.build());
    messageIdKey = builder2.do_();
    c.b builder3 = c.do_("instanceId");
    FieldBuilder fieldBuilder3 = new FieldBuilder();
    fieldBuilder3.setTag(3);
    builder3.if__2(fieldBuilder3.build());
    instanceIdKey = builder3.do_();
    c.b builder4 = c.do_("messageType");
    FieldBuilder fieldBuilder4 = new FieldBuilder();
    fieldBuilder4.setTag(4);
    builder4.if__2(fieldBuilder4.build());
    messageTypeKey = builder4.do_();
    c.b builder5 = c.do_("sdkPlatform");
    FieldBuilder fieldBuilder5 = new FieldBuilder();
    fieldBuilder5.setTag(5);
    builder5.if__2(fieldBuilder5.build());
    sdkPlatformKey = builder5.do_();
    c.b builder6 = c.do_("packageName");
    FieldBuilder fieldBuilder6 = new FieldBuilder();
    fieldBuilder6.setTag(6);
    builder6.if__2(fieldBuilder6.build());
    packageNameKey = builder6.do_();
    c.b builder7 = c.do_("collapseKey");
    FieldBuilder fieldBuilder7 = new FieldBuilder();
    fieldBuilder7.setTag(7);
    builder7.if__2(fieldBuilder7.build());
    collapseKeyKey = builder7.do_();
    c.b builder8 = c.do_("priority");
    FieldBuilder fieldBuilder8 = new FieldBuilder();
    fieldBuilder8.setTag(8);
    builder8.if__2(fieldBuilder8.build());
    priorityKey = builder8.do_();
    c.b builder9 = c.do_("ttl");
    FieldBuilder fieldBuilder9 = new FieldBuilder();
    fieldBuilder9.setTag(9);
    builder9.if__2(fieldBuilder9.build());
    ttlKey = builder9.do_();
    c.b builder10 = c.do_("topic");
    FieldBuilder fieldBuilder10 = new FieldBuilder();
    fieldBuilder10.setTag(10);
    builder10.if__2(fieldBuilder10.build());
    topicKey = builder10.do_();
    c.b builder11 = c.do_("bulkId");
    FieldBuilder fieldBuilder11 = new FieldBuilder();
    fieldBuilder11.setTag(11);
    builder11.if__2(fieldBuilder11.build());
    bulkIdKey = builder11.do_();
    c.b builder12 = c.do_("event");
    FieldBuilder fieldBuilder12 = new FieldBuilder();
    fieldBuilder12.setTag(12);
    builder12.if__2(fieldBuilder12.build());
    eventKey = builder12.do_();
    c.b builder13 = c.do_("analyticsLabel");
    FieldBuilder fieldBuilder13 = new FieldBuilder();
    fieldBuilder13.setTag(13);
    builder13.if__2(fieldBuilder13.build());
    analyticsLabelKey = builder13.do_();
    c.b builder14 = c.do_("campaignId");
    FieldBuilder fieldBuilder14 = new FieldBuilder();
    fieldBuilder14.setTag(14);
    builder14.if__2(fieldBuilder14.build());
    campaignIdKey = builder14.do_();
    // composerLabel gets the highest tag in use, 15.
    c.b builder15 = c.do_("composerLabel");
    FieldBuilder fieldBuilder15 = new FieldBuilder();
    fieldBuilder15.setTag(15);
    builder15.if__2(fieldBuilder15.build());
    composerLabelKey = builder15.do_();
  }

  /**
   * Private, so INSTANCE is the only object of this class.
   */
  private MessageEncoder() {}

  @Override
  public final void do_(Object message, Object output) throws IOException {
    // Both arguments are cast without checks, so an argument of any other type throws
    // ClassCastException before anything is written.
    com.google.firebase.messaging.h1.a event = (com.google.firebase.messaging.h1.a) message;
    e_2 encoderContext = (e_2) output;
    // Writes follow tag order from 1 to 15. projectNumber, bulkId and campaignId go through do_,
    // priority and ttl go through if__2, and the other ten go through try_. Each key is paired
    // with its value only by this code, so moving a getter to another line writes its value under
    // the wrong field name.
    encoderContext.do_(projectNumberKey, event.class_());
    encoderContext.try_(messageIdKey, event.goto_());
    encoderContext.try_(instanceIdKey, event.else_());
    encoderContext.try_(messageTypeKey, event.this_());
    encoderContext.try_(sdkPlatformKey, event.const_());
    encoderContext.try_(packageNameKey, event.break_());
    encoderContext.try_(collapseKeyKey, event.new_());
    encoderContext.if__2(priorityKey, event.catch_());
    encoderContext.if__2(ttlKey, event.super_());
    encoderContext.try_(topicKey, event.final_());
    encoderContext.do_(bulkIdKey, event.if__2());
    encoderContext.try_(eventKey, event.case_());
    encoderContext.try_(analyticsLabelKey, event.do_());
    encoderContext.do_(campaignIdKey, event.for_());
    encoderContext.try_(composerLabelKey, event.try_());
  }
}
