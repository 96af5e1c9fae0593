-- belcatalog.db, the app's bundled store (read and written by ir.dormeVio.okhttp.ApiClient).
PRAGMA page_size = 1024;
-- Build the asset from this file:
--   rm -f src/main/assets/belcatalog.db && python3 -c "import sqlite3; sqlite3.connect('src/main/assets/belcatalog.db').executescript(open('src/main/db/belcatalog.sql', encoding='utf-8').read())"
PRAGMA user_version = 1;
CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('en_US');

-- The signed-in user (at most one row).
CREATE TABLE users (first_name TEXT, last_name TEXT, phone TEXT, image TEXT, token TEXT, expire_date TEXT);

-- Change records: a table to download (again); sync_state 1 = the member's, 0 = public.
CREATE TABLE changes (table_name TEXT, operation INTEGER, sync_state INTEGER);
INSERT INTO changes VALUES
('menu', 1, 0), ('menu', 1, 1), ('news_cat', 1, 0), ('news_cat', 1, 1), ('events', 1, 0), ('events', 1, 1),
('eventsProductive', 1, 0), ('eventsProductive', 1, 1), ('notification', 1, 0), ('notification', 1, 1);

-- Content rows (CalendarItem). kind: menu (calendars: parent 0, and their items), news_cat
-- (categories: parent 0, and their feed items), news (of a feed item), service, exclusive.
CREATE TABLE items (kind TEXT, id INTEGER, parent_id INTEGER, title TEXT, summary TEXT, image TEXT, table_info TEXT, table_type TEXT, exclusive INTEGER);
INSERT INTO items VALUES
('menu', 1, 0, 'تقویم سازمان', 'منوهای عمومی', 'images/menu1.png', '1 menu', 'menu', 0),
('menu', 2, 1, 'لینک های مفید', 'پیوندها', 'images/menu2.png', '2 needful', 'needful', 0),
('menu', 3, 1, 'شعبه ها', 'نشانی و تلفن', 'images/menu3.png', '3 agency', 'agency', 0),
('menu', 4, 1, 'پیوندهای بخش 4', 'لینک های مفید بخش 4', 'images/menu4.png', '4 needful', 'needful', 0),
('menu', 5, 1, 'شعبه های منطقه 5', 'نشانی و تلفن منطقه 5', 'images/menu5.png', '5 agency', 'agency', 0),
('menu', 6, 1, 'پیوندهای بخش 6', 'لینک های مفید بخش 6', 'images/menu6.png', '6 needful', 'needful', 0),
('menu', 7, 1, 'شعبه های منطقه 7', 'نشانی و تلفن منطقه 7', 'images/menu7.png', '7 agency', 'agency', 0),
('menu', 8, 1, 'پیوندهای بخش 8', 'لینک های مفید بخش 8', 'images/menu8.png', '8 needful', 'needful', 0),
('menu', 9, 1, 'شعبه های منطقه 9', 'نشانی و تلفن منطقه 9', 'images/menu9.png', '9 agency', 'agency', 0),
('menu', 10, 1, 'پیوندهای بخش 10', 'لینک های مفید بخش 10', 'images/menu10.png', '10 needful', 'needful', 0),
('menu', 11, 1, 'شعبه های منطقه 11', 'نشانی و تلفن منطقه 11', 'images/menu11.png', '11 agency', 'agency', 0),
('menu', 12, 1, 'پیوندهای بخش 12', 'لینک های مفید بخش 12', 'images/menu12.png', '12 needful', 'needful', 0),
('menu', 13, 1, 'شعبه های منطقه 13', 'نشانی و تلفن منطقه 13', 'images/menu13.png', '13 agency', 'agency', 0),
('menu', 14, 1, 'پیوندهای بخش 14', 'لینک های مفید بخش 14', 'images/menu14.png', '14 needful', 'needful', 0),
('menu', 30, 0, 'تقویم اعضا', 'ویژه اعضا', 'images/menu30.png', '30 menu', 'menu', 1),
('menu', 31, 30, 'سامانه های اعضا', 'ویژه اعضا', 'images/menu31.png', '31 needful', 'needful', 1),
('news_cat', 1, 0, 'اخبار سازمان', '', 'images/cat1.png', '1 news_cat', 'news_cat', 0),
('news_cat', 2, 1, 'خبرنامه 2', 'خبرهای بخش 2', 'images/cat2.png', '2 rss', 'rss', 0),
('news_cat', 3, 1, 'خبرنامه 3', 'خبرهای بخش 3', 'images/cat3.png', '3 rss', 'rss', 0),
('news_cat', 4, 1, 'خبرنامه 4', 'خبرهای بخش 4', 'images/cat4.png', '4 rss', 'rss', 0),
('news_cat', 5, 1, 'خبرنامه 5', 'خبرهای بخش 5', 'images/cat5.png', '5 rss', 'rss', 0),
('news_cat', 6, 1, 'خبرنامه 6', 'خبرهای بخش 6', 'images/cat6.png', '6 rss', 'rss', 0),
('news_cat', 7, 1, 'خبرنامه 7', 'خبرهای بخش 7', 'images/cat7.png', '7 rss', 'rss', 0),
('news_cat', 8, 1, 'خبرنامه 8', 'خبرهای بخش 8', 'images/cat8.png', '8 rss', 'rss', 0),
('news_cat', 9, 1, 'خبرنامه 9', 'خبرهای بخش 9', 'images/cat9.png', '9 rss', 'rss', 0),
('news_cat', 10, 1, 'خبرنامه 10', 'خبرهای بخش 10', 'images/cat10.png', '10 rss', 'rss', 0),
('news_cat', 11, 1, 'خبرنامه 11', 'خبرهای بخش 11', 'images/cat11.png', '11 rss', 'rss', 0),
('news_cat', 12, 1, 'خبرنامه 12', 'خبرهای بخش 12', 'images/cat12.png', '12 rss', 'rss', 0),
('news_cat', 13, 1, 'خبرنامه 13', 'خبرهای بخش 13', 'images/cat13.png', '13 rss', 'rss', 0),
('news_cat', 20, 0, 'اخبار اعضا', '', 'images/cat20.png', '20 news_cat', 'news_cat', 1),
('news_cat', 21, 20, 'خبرنامه اعضا', 'ویژه اعضا', 'images/cat21.png', '21 rss', 'rss', 1),
('news', 1, 2, 'برگزاری همایش سالانه', 'همایش سالانه در تهران برگزار شد.', 'images/news1.png', '1 news', 'news', 0),
('service', 1, 0, 'پرداخت قبوض', '', 'images/service1.png', '1 service', 'service', 0),
('service', 2, 0, 'وام ها', '', 'images/service2.png', '2 service', 'service', 0),
('service', 3, 0, 'خدمات اعضا', '', 'images/service3.png', '3 service', 'service', 1),
('exclusive', 1, 0, 'تخفیف اعضا', '', 'images/exclusive1.png', '1 exclusive', 'exclusive', 1);

-- Inbox messages.
CREATE TABLE messages (id INTEGER, title TEXT, message TEXT, image TEXT, comment TEXT, read INTEGER, exclusive INTEGER);
INSERT INTO messages VALUES
(1, 'خوش آمدید', 'به تقویم خوش آمدید.', 'images/msg1.png', 'مدیریت', 0, 0),
(2, 'تعطیلات نوروز', 'ساعات کاری در تعطیلات نوروز اعلام شد.', 'images/msg2.png', 'روابط عمومی', 0, 0),
(3, 'پیام اعضا', 'نشست ماهانه اعضا برگزار می شود.', 'images/msg3.png', 'مدیریت', 0, 1);

-- Useful links of a menu item (its id; 40 is an item the server sends).
CREATE TABLE needful (menu_id INTEGER, title TEXT, description TEXT, url TEXT);
INSERT INTO needful VALUES
(2, 'درگاه سازمان', 'پایگاه اینترنتی سازمان', 'www.portal.example'),
(2, 'سامانه پیامک', '', 'http://sms.portal.example/'),
(2, 'راهنما', 'null', 'https://help.portal.example/'),
(4, 'درگاه بخش 4', 'پایگاه اینترنتی بخش 4', 'https://portal.example/part4'),
(4, 'فرم های بخش 4', '', 'https://portal.example/part4/forms'),
(6, 'درگاه بخش 6', 'پایگاه اینترنتی بخش 6', 'https://portal.example/part6'),
(6, 'فرم های بخش 6', '', 'https://portal.example/part6/forms'),
(8, 'درگاه بخش 8', 'پایگاه اینترنتی بخش 8', 'https://portal.example/part8'),
(8, 'فرم های بخش 8', '', 'https://portal.example/part8/forms'),
(10, 'درگاه بخش 10', 'پایگاه اینترنتی بخش 10', 'https://portal.example/part10'),
(10, 'فرم های بخش 10', '', 'https://portal.example/part10/forms'),
(12, 'درگاه بخش 12', 'پایگاه اینترنتی بخش 12', 'https://portal.example/part12'),
(12, 'فرم های بخش 12', '', 'https://portal.example/part12/forms'),
(14, 'درگاه بخش 14', 'پایگاه اینترنتی بخش 14', 'https://portal.example/part14'),
(14, 'فرم های بخش 14', '', 'https://portal.example/part14/forms'),
(31, 'سامانه اعضا', 'ورود اعضا', 'https://members.portal.example/'),
(31, 'بخشنامه ها', 'بخشنامه های اعضا', 'https://members.portal.example/circulars'),
(40, 'اطلاعیه ها', 'اطلاعیه های تازه سازمان', 'https://news.portal.example/');

-- Branches of a menu item (its id; 41 is an item the server sends), each with its label/value rows
-- (type 7 = phone).
CREATE TABLE branch_groups (id INTEGER, menu_id INTEGER, branch_name TEXT, city TEXT, code TEXT);
INSERT INTO branch_groups VALUES
(1, 3, 'شعبه مرکزی', 'تهران', '101'),
(2, 3, 'شعبه اصفهان', 'اصفهان', ''),
(3, 5, 'شعبه منطقه 5', 'تهران', '105'),
(4, 7, 'شعبه منطقه 7', 'تهران', '107'),
(5, 9, 'شعبه منطقه 9', 'تهران', '109'),
(6, 11, 'شعبه منطقه 11', 'تهران', '111'),
(7, 13, 'شعبه منطقه 13', 'تهران', '113'),
(8, 41, 'دفتر اعضا', 'تهران', '141');
CREATE TABLE branch_children (group_id INTEGER, label TEXT, value TEXT, type TEXT);
INSERT INTO branch_children VALUES
(1, 'تلفن', '02112345678', '7'),
(1, 'نشانی', 'تهران، خیابان آزادی', '1'),
(2, 'تلفن', '03112345678', '7'),
(3, 'تلفن', '02112345605', '7'),
(3, 'نشانی', 'تهران، منطقه 5', '1'),
(4, 'تلفن', '02112345607', '7'),
(4, 'نشانی', 'تهران، منطقه 7', '1'),
(5, 'تلفن', '02112345609', '7'),
(5, 'نشانی', 'تهران، منطقه 9', '1'),
(6, 'تلفن', '02112345611', '7'),
(6, 'نشانی', 'تهران، منطقه 11', '1'),
(7, 'تلفن', '02112345613', '7'),
(7, 'نشانی', 'تهران، منطقه 13', '1'),
(8, 'تلفن', '02112345641', '7'),
(8, 'نشانی', 'تهران، خیابان انقلاب', '1');

-- Calendar events (Jalali dates).
CREATE TABLE events (id INTEGER, date TEXT, title TEXT, holiday INTEGER, exclusive INTEGER);
INSERT INTO events VALUES
(1, '1403/01/01', 'جشن نوروز', 1, 0),
(2, '1403/01/13', 'روز طبیعت', 1, 0);

-- Production (dedicated calendar) days with their work shifts.
CREATE TABLE productions (id INTEGER, date TEXT, title TEXT, shift TEXT, shift_title TEXT, exclusive INTEGER);
INSERT INTO productions VALUES
(1, '1403/01/05', 'روز کاری', 'A', 'نوبت صبح', 1);

-- Home banners (paths under the site address), slogans, about us, service categories.
CREATE TABLE banners (image TEXT);
INSERT INTO banners VALUES ('images/banner1.png'), ('images/banner2.png');
CREATE TABLE slogans (text TEXT);
INSERT INTO slogans VALUES ('همراه شما در همه روزهای سال'), ('تقویم سازمانی نمونه');
CREATE TABLE about_us (title TEXT, logo TEXT, image_url TEXT, description TEXT);
INSERT INTO about_us VALUES ('درباره ما', 'images/logo.png', 'images/about.png', '<p>شرکت نمونه از سال ۱۳۸۰ در خدمت شماست.</p>');
CREATE TABLE services_categories (id INTEGER, title TEXT, image TEXT);
INSERT INTO services_categories VALUES
(1, 'خدمات بانکی', 'images/scat1.png'),
(2, 'خدمات رفاهی', 'images/scat2.png'),
(3, 'خدمات آموزشی', 'images/scat3.png');
