/*
 * Runs one of several database writes inside a Realm transaction; kind picks the write, and first
 * and second carry its inputs. Kinds 0 to 6 move events to a new date, create a diary entry with
 * its calendar event, add item or outfit events for a list of dates, or write a price text, an
 * outfit image path or an icon. Any other kind adds items to a closet. The casts are unchecked, so
 * callers must pair each kind with the argument types its case expects.
 */
package app.callbacks;

import appstate.MessageEvent;
import app.model2.Closet;
import app.model2.Diary;
import app.model2.Event;
import app.model2.Item2;
import app.model2.Outfit2;
import io.realm.Realm;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import tech.weldator.simplecloset.core.MessageType;
import tech.weldator.simplecloset.enums.ContentType;
import tech.weldator.simplecloset.enums.EventType;
import tech.weldator.simplecloset.feature.ComposeDiaryActivity;
import tech.weldator.simplecloset.feature.ComposeItemFragment;
import tech.weldator.simplecloset.feature.ComposeOutfitFragment;
import tech.weldator.simplecloset.utils.DBHelper;
import org.greenrobot.eventbus.EventBus;

public final class RealmTransaction implements Realm.Transaction {
   public final int kind;
   public final Object first;
   public final Object second;

   public RealmTransaction(Object first, Object second, int kind) {
      this.kind = kind;
      this.first = first;
      this.second = second;
   }

   @Override
   public final void execute(Realm realm) {
      switch(this.kind) {
      case 0: {
         // Kind 0: first is the list of events and second is the target date.
         ArrayList<Event> events = (ArrayList<Event>)this.first;
         Date date = (Date)this.second;

         for(Event event : events) {
            // Diary events always move, and the linked diary's own date is kept in step with the
            // event.
            if(event.type == EventType.Diary.getValue()) {
               event.updateDate(date);
               Diary diary = event.getDiary();
               if(diary != null) {
                  diary.date = date;
               }
            } else if(DBHelper.instance.hasEventsOn(date, ContentType.Companion.fromValue(event.type), event.targetId)) {
               // When DBHelper already reports an event on the date for the same content type and
               // target, the event is passed to io.realm.a0_2.v1 instead of being given the new
               // date.
               io.realm.a0_2.v1(event);
            } else {
               event.updateDate(date);
            }
         }
         return;
      }
      case 1: {
         ComposeDiaryActivity activity = (ComposeDiaryActivity)this.first;
         String content = (String)this.second;
         Diary diary = new Diary(0, 1, null);
         // The new id is the Number from this query chain plus one, or 1 when it is null. diary.id
         // must be set here because the event below copies it as targetId.
         Number maxDiaryId = realm.X(Diary.class).n().i("id");
         diary.id = (maxDiaryId == null ? 0 : maxDiaryId.intValue()) + 1;
         diary.date = activity.getDiaryDate();
         // Images are persisted after the id and date are set and before the diary is passed to
         // realm.T.
         ComposeDiaryActivity.Companion.persistImages(activity, diary, realm);
         diary.content = content;
         realm.T(diary);
         Event event = new Event();
         Number maxEventId = realm.X(Event.class).n().i("id");
         event.id = (maxEventId == null ? 0 : maxEventId.intValue()) + 1;
         event.updateDate(activity.getDiaryDate());
         event.targetId = diary.id;
         event.type = EventType.Diary.getValue();
         realm.T(event);
         return;
      }
      case 2: {
         ArrayList<Date> selectedDates = (ArrayList<Date>)this.first;
         Item2 item = (Item2)this.second;

         for(Date date : selectedDates) {
            // The id query runs inside the loop, after the previous date's event was passed to
            // realm.T, so each date's id comes from a fresh query.
            Number maxEventId = realm.X(Event.class).n().i("id");
            int eventId = (maxEventId == null ? 0 : maxEventId.intValue()) + 1;
            int targetId = item.readId();
            int type = EventType.Item.getValue();
            // The event is built with the current time as its last argument, and updateDate then
            // moves it to the selected date.
            Event event = new Event(eventId, targetId, type, new Date());
            event.updateDate(date);
            realm.T(event);
            MessageType messageType = MessageType.CalendarContentChanged;
            MessageEvent messageEvent = new MessageEvent(messageType);
            // Listeners read the changed date from the bundle under key_serializable; one message
            // is posted for each date.
            messageEvent.bundle.putSerializable("key_serializable", date);
            EventBus.getDefault().post(messageEvent);
         }
         return;
      }
      case 3: {
         ComposeItemFragment fragment = (ComposeItemFragment)this.first;
         String value = (String)this.second;
         // Kinds 3 and 5 do nothing when the fragment has no item or outfit loaded.
         Item2 item = fragment.getItem();
         if(item != null) {
            item.applyPriceText(value);
         }
         return;
      }
      case 4: {
         ArrayList<Date> selectedDates = (ArrayList<Date>)this.first;
         Outfit2 outfit = (Outfit2)this.second;

         for(Date date : selectedDates) {
            Number maxEventId = realm.X(Event.class).n().i("id");
            int eventId = (maxEventId == null ? 0 : maxEventId.intValue()) + 1;
            // Same flow as kind 2, but the event points at the outfit's id and uses the Outfit
            // event type.
            int targetId = outfit.getIdValue();
            int type = EventType.Outfit.getValue();
            Event event = new Event(eventId, targetId, type, new Date());
            event.updateDate(date);
            realm.T(event);
            MessageType messageType = MessageType.CalendarContentChanged;
            MessageEvent messageEvent = new MessageEvent(messageType);
            messageEvent.bundle.putSerializable("key_serializable", date);
            EventBus.getDefault().post(messageEvent);
         }
         return;
      }
      case 5: {
         ComposeOutfitFragment fragment = (ComposeOutfitFragment)this.first;
         String imagePath = (String)this.second;
         Outfit2 outfit = fragment.outfit;
         if(outfit != null) {
            outfit.setImagePath(imagePath);
         }
         return;
      }
      case 6: {
         BodySizeModel entry = (BodySizeModel)this.first;
         String value = (String)this.second;
         // Kind 6 writes the string value as the icon of the entry's target.
         entry.target.setIcon(value);
         return;
      }
      default: {
         // Any kind other than 0 to 6 lands here: first is the list of items and second is the
         // closet that receives each item in list order.
         List<Item2> newItems = (List<Item2>)this.first;
         Closet target = (Closet)this.second;

         for(Item2 item : newItems) {
            target.getItems().add(item);
         }
      }
      }
   }
}
