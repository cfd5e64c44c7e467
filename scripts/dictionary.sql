-- The bundled dictionary rows of src/main/assets/databases/database.db, made up for this project.
-- Rebuild: sqlite3 src/main/assets/databases/database.db < scripts/dictionary.sql
-- Dictionary 1 is Polish to English, 2 Polish to Spanish. normalized is the hint lower-cased with its
-- accents stripped (as stripAccents does, ł to l); translations is a JSON list (StringListConverter), keywords
-- the same list (a variant's label when the translator lists a word's translations).
-- PhraseToWordEntity links a word (phrase_id_with_relation) to a phrase that may follow it (id_related): the
-- phrases hinted once that word is picked (with the translator on no phrase's normalized text matches its translation).
DELETE FROM DictionaryEntity; DELETE FROM WordEntity; DELETE FROM PhraseEntity; DELETE FROM PhraseToWordEntity;
INSERT INTO DictionaryEntity VALUES (1), (2);
INSERT INTO WordEntity (word_id, dictionary_id, hint, translations, keywords, normalized, gender, counter) VALUES
(1, 1, 'dom', '["house","home"]', '["house","home"]', 'dom', 2, 0),
(2, 1, 'dobry', '["good"]', '["good"]', 'dobry', 2, 0),
(3, 1, 'dobranoc', '["good night"]', '["good night"]', 'dobranoc', 2, 0),
(4, 1, 'dziękuję', '["thank you"]', '["thank you"]', 'dziekuje', 2, 0),
(5, 1, 'dzień', '["day"]', '["day"]', 'dzien', 2, 0),
(6, 1, 'dzisiaj', '["today"]', '["today"]', 'dzisiaj', 2, 0),
(7, 1, 'jutro', '["tomorrow"]', '["tomorrow"]', 'jutro', 2, 0),
(8, 1, 'kot', '["cat"]', '["cat"]', 'kot', 2, 0),
(9, 1, 'pies', '["dog"]', '["dog"]', 'pies', 2, 0),
(10, 1, 'woda', '["water"]', '["water"]', 'woda', 2, 0),
(11, 1, 'chleb', '["bread"]', '["bread"]', 'chleb', 2, 0),
(12, 1, 'proszę', '["please"]', '["please"]', 'prosze', 2, 0),
(13, 1, 'szkoła', '["school"]', '["school"]', 'szkola', 2, 0),
(14, 1, 'książka', '["book"]', '["book"]', 'ksiazka', 2, 0),
(15, 1, 'miasto', '["town","city"]', '["town","city"]', 'miasto', 2, 0),
(16, 1, 'zielony', '["green"]', '["green"]', 'zielony', 2, 0),
(17, 1, 'hej', '["hey"]', '["hey"]', 'hej', 2, 0),
(1, 2, 'dom', '["casa"]', '["casa"]', 'dom', 2, 0),
(2, 2, 'dobrze', '["bien"]', '["bien"]', 'dobrze', 2, 0),
(3, 2, 'dziewczyna', '["chica"]', '["chica"]', 'dziewczyna', 2, 0),
(4, 2, 'dzień', '["día"]', '["día"]', 'dzien', 2, 0),
(5, 2, 'kawa', '["café"]', '["café"]', 'kawa', 2, 0),
(6, 2, 'mleko', '["leche"]', '["leche"]', 'mleko', 2, 0),
(7, 2, 'słońce', '["sol"]', '["sol"]', 'slonce', 2, 0),
(8, 2, 'morze', '["mar"]', '["mar"]', 'morze', 2, 0),
(9, 2, 'przyjaciel', '["amigo"]', '["amigo"]', 'przyjaciel', 2, 0),
(10, 2, 'czerwony', '["rojo"]', '["rojo"]', 'czerwony', 2, 0);
INSERT INTO PhraseEntity (phrase_id, dictionary_id, hint, translation, normalized, gender, counter) VALUES
(1, 1, 'Dzień dobry', 'Good morning', 'dzien dobry', 2, 0),
(2, 1, 'Dziękuję bardzo', 'Thank you very much', 'dziekuje bardzo', 2, 0),
(3, 1, 'Dobranoc, do jutra', 'Good night, see you tomorrow', 'dobranoc, do jutra', 2, 0),
(4, 1, 'Jak się masz?', 'How are you?', 'jak sie masz?', 2, 0),
(5, 1, 'Do zobaczenia', 'See you later', 'do zobaczenia', 2, 0),
(6, 1, 'Gdzie jest dworzec?', 'Where is the station?', 'gdzie jest dworzec?', 2, 0),
(7, 1, 'Miłego dnia', 'Have a nice day', 'milego dnia', 2, 0),
(8, 1, 'Proszę o rachunek', 'The bill, please', 'prosze o rachunek', 2, 0),
(1, 2, 'Dzień dobry', 'Buenos días', 'dzien dobry', 2, 0),
(2, 2, 'Dobrze się bawimy', 'Lo pasamos bien', 'dobrze sie bawimy', 2, 0),
(3, 2, 'Jak się masz?', '¿Qué tal?', 'jak sie masz?', 2, 0),
(4, 2, 'Do zobaczenia', 'Hasta luego', 'do zobaczenia', 2, 0),
(5, 2, 'Kawa z mlekiem', 'Café con leche', 'kawa z mlekiem', 2, 0);
INSERT INTO PhraseToWordEntity (phrase_id_with_relation, dictionary_id, id_related, counter) VALUES
(17, 1, 4, 1), (3, 1, 5, 1), (9, 2, 3, 1), (2, 2, 4, 1);
