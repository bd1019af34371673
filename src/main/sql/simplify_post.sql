-- Schema of the simplify_post database (PostgreSQL), from the row mappers of com.evsazo.database.
-- Columns are in the order of each mapper's positional INSERT. Ids are given by the code.
-- Amounts are text: the code binds them as strings and parses them as doubles.

CREATE TABLE address (
  id_address integer PRIMARY KEY,   -- the id of the job it belongs to
  address    text
);

CREATE TABLE admin (
  login    varchar PRIMARY KEY,
  password varchar
);

CREATE TABLE bill (
  id_bill           integer PRIMARY KEY,
  id_bill_type      integer,
  id_center         integer,
  bill_start_date   timestamp,
  bill_end_date     timestamp,
  bill_start_credit varchar,
  bill_credit_left  varchar,
  is_active         boolean,
  discount          varchar           -- percent
);

CREATE TABLE bill_type (
  id_bill_type   integer PRIMARY KEY,
  id_credit_type integer,
  bill_label     varchar,
  bill_credit    varchar,
  bill_discount  varchar
);

CREATE TABLE center (
  id_center        integer PRIMARY KEY,
  name             varchar,
  email            varchar,
  phone            varchar,
  address1         varchar,
  address2         varchar,
  zip_code         varchar,
  city             varchar,
  is_active        boolean,
  ref_client       varchar,
  alert_email_send boolean
);

CREATE TABLE credit_type (
  id_credit_type integer PRIMARY KEY,
  label          varchar
);

CREATE TABLE customer (
  id_customer integer PRIMARY KEY,
  login       varchar,
  password    varchar,
  id_center   integer,
  name        varchar,
  firstname   varchar,
  email       varchar,
  phone       varchar,
  address1    varchar,
  address2    varchar,
  zip_code    varchar,
  city        varchar,
  cps_cpa     varchar,
  is_admin    boolean
);

CREATE TABLE envelope (
  id_envelope integer PRIMARY KEY,
  label       varchar
);

CREATE TABLE invoice (
  id_invoice      integer PRIMARY KEY,
  id_center       integer,
  invoice_date    timestamp,
  invoice_ht      varchar,
  invoice_ttc     varchar,
  invoice_postage varchar,
  invoice_total   varchar,
  invoice_vat     varchar,
  id_bill_type    integer,
  nb_job          integer
);

CREATE TABLE job (
  id_job           integer PRIMARY KEY,
  id_customer      integer,
  nb_pages         integer,
  is_signed        boolean,
  id_postage       integer,
  id_print_color   integer,
  id_print_type    integer,
  id_envelope      integer,           -- envelope id, times 10 when the sender is printed
  id_address       integer,
  start_date       timestamp,
  ack_maileva_date timestamp,
  mailed_date      timestamp,
  job_status       integer,           -- 0 waiting, 1 in process, 2 posted, 3 archived, 4 refused
  id_invoice       integer,
  file_name        varchar,
  maileva_rfr      varchar,
  price            varchar
);

CREATE TABLE job_error_detail (
  id_job           integer PRIMARY KEY,
  error_message    text,
  java_stack_trace text
);

CREATE TABLE maileva_status_detail (
  id_job              integer PRIMARY KEY,
  id_maileva_status   integer,
  maileva_message     text,
  maileva_stack_trace text
);

CREATE TABLE partner (
  login    varchar PRIMARY KEY,
  password varchar,
  name     varchar
);

CREATE TABLE partner_assign (
  login     varchar,
  id_center integer,
  PRIMARY KEY (login, id_center)
);

CREATE TABLE postage (
  id_postage integer PRIMARY KEY,
  label      varchar
);

CREATE TABLE postage_price (
  id_postage   integer,
  id_envelope  integer,
  price_small  varchar,             -- under 6 sheets
  price_medium varchar,             -- under 16 sheets
  price_large  varchar,
  PRIMARY KEY (id_postage, id_envelope)
);

CREATE TABLE price (
  id_enveloppe   integer,
  id_print_color integer,
  price_p1       varchar,           -- first page
  price_p2       varchar,           -- each further page
  PRIMARY KEY (id_enveloppe, id_print_color)
);

CREATE TABLE print_color (
  id_print_color integer PRIMARY KEY,
  label          varchar
);

CREATE TABLE print_type (
  id_print_type integer PRIMARY KEY,
  label         varchar
);

CREATE TABLE search_content_temp (
  login  varchar,
  id_job integer
);

CREATE TABLE temp_job (
  id_job           integer PRIMARY KEY,
  id_customer      integer,
  nb_pages         integer,
  is_signed        boolean,
  id_postage       integer,
  id_print_color   integer,
  id_print_type    integer,
  id_envelope      integer,
  id_address       integer,
  start_date       timestamp,
  ack_maileva_date timestamp,
  mailed_date      timestamp,
  job_status       integer,
  id_invoice       integer,
  file_name        varchar,
  maileva_rfr      varchar,
  price            varchar
);

-- Reference rows

INSERT INTO print_type VALUES (1, 'recto'), (2, 'recto-verso');

INSERT INTO print_color VALUES (1, 'noir et blanc'), (2, 'couleur');

INSERT INTO postage VALUES
  (1, 'Lettre Prioritaire'),
  (2, 'Ecopli'),
  (3, 'Recommandé'),
  (4, 'Recommandé avec accusé de réception');

INSERT INTO envelope VALUES
  (1, 'C6 à simple fenêtre'),
  (2, 'C6 à double fenêtre'),
  (3, 'C4 à double fenêtre');

-- (envelope, colour, first page, each further page)
INSERT INTO price VALUES
  (1, 1, '0.50', '0.15'),
  (1, 2, '0.90', '0.40'),
  (2, 1, '0.55', '0.15'),
  (2, 2, '0.95', '0.40'),
  (3, 1, '0.80', '0.15'),
  (3, 2, '1.20', '0.40');

-- (postage, envelope, under 6 sheets, under 16 sheets, more)
INSERT INTO postage_price VALUES
  (1, 1, '0.55', '0.88', '1.33'),
  (1, 2, '0.55', '0.88', '1.33'),
  (1, 3, '0.88', '1.33', '2.18'),
  (2, 1, '0.53', '0.83', '1.25'),
  (2, 2, '0.53', '0.83', '1.25'),
  (2, 3, '0.83', '1.25', '2.05'),
  (3, 1, '2.95', '3.28', '3.73'),
  (3, 2, '2.95', '3.28', '3.73'),
  (3, 3, '3.28', '3.73', '4.58'),
  (4, 1, '3.70', '4.03', '4.48'),
  (4, 2, '3.70', '4.03', '4.48'),
  (4, 3, '4.03', '4.48', '5.33');

-- 'euros': a credit in euros; 'pages': a credit in pages, no low-credit alert
INSERT INTO credit_type VALUES (1, 'euros'), (2, 'pages');

-- 2: always authorised; 7: postage billed with the letter
INSERT INTO bill_type VALUES
  (1, 1, 'Crédit prépayé', '100', '0'),
  (2, 1, 'Abonnement', '0', '0'),
  (7, 1, 'Crédit prépayé, affranchissement compris', '100', '0');
