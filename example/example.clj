;; The example: each proxy class doing its host's work. clj-http 2.3.0 sends the requests
;; itself; clj-http 3's request for a method it has no class for, and clj-logging-config's
;; layout and appenders, are those hosts' proxy forms, evaluated here in their namespaces.
(ns example
  (:require [clj-http.client :as http]
            [clj-http.multipart :as multipart]
            [clojure.string :as string])
  (:import (com.sun.net.httpserver HttpExchange HttpHandler HttpServer)
           (java.io ByteArrayInputStream)
           (java.net InetSocketAddress)
           (org.apache.log4j Level Logger)
           (org.apache.http.impl.client HttpClients)
           (org.apache.http.util EntityUtils)))

(defn host-eval
  "Evaluates form in the namespace ns, where the host's own proxy forms run."
  [ns form]
  (binding [*ns* (create-ns ns)]
    (refer 'clojure.core)
    (eval form)))

(defn echo
  "Answers a request with its method, how its body came, and the body."
  [^HttpExchange exchange]
  (let [headers (.getRequestHeaders exchange)
        length (.getFirst headers "Content-Length")
        framing (cond length (str "length " length)
                      (= "chunked" (.getFirst headers "Transfer-Encoding")) "chunked"
                      :else "no body")
        answer (.getBytes (str (.getRequestMethod exchange) " " framing " "
                               (slurp (.getRequestBody exchange)))
                          "UTF-8")]
    (.sendResponseHeaders exchange 200 (count answer))
    (with-open [out (.getResponseBody exchange)]
      (.write out answer))))

;; clj-logging-config's part: a layout from a fn, a console appender that never closes
;; System/out, and an appender that hands each event at INFO or above to a fn that keeps it.
(def kept (atom []))

(def layout
  (host-eval 'clj-logging-config.log4j
             '(proxy [org.apache.log4j.Layout] []
                (format [event] (str (.getLevel event) " " (.getRenderedMessage event) "\n"))
                (ignoresThrowable [] true))))

(def console
  ((host-eval 'clj-logging-config.log4j
              '(fn [layout out]
                 (proxy [org.apache.log4j.WriterAppender] [layout out]
                   (close []))))
   layout System/out))

(def keeper
  (doto ((host-eval 'clj-logging-config.log4j
                    '(fn [keep]
                       (proxy [org.apache.log4j.AppenderSkeleton] []
                         (append [event] (keep event))
                         (close []))))
         #(swap! kept conj %))
    (.setThreshold Level/INFO)))

(.setLevel (Logger/getRootLogger) Level/WARN)

(def logger
  (doto (Logger/getLogger "example")
    (.setLevel Level/DEBUG)
    (.setAdditivity false)
    (.addAppender console)
    (.addAppender keeper)))

(defn show [what answer carrier]
  (.info logger (str what ": " answer))
  (.debug logger (str "  carried by " (class carrier))))

(doseq [[what made] [["layout" layout] ["console appender" console] ["keeping appender" keeper]]]
  (.debug logger (str what ": " (class made))))

(def server
  (doto (HttpServer/create (InetSocketAddress. "127.0.0.1" 0) 0)
    (.createContext "/" (reify HttpHandler (handle [_ exchange] (echo exchange))))
    (.start)))

(def url (str "http://127.0.0.1:" (.getPort (.getAddress server)) "/"))

(defn sent [resp] (get-in resp [:request :http-req]))

(let [resp (http/get url {:body "hello" :save-request? true})]
  (show "GET with a body" (:body resp) (sent resp)))

(let [resp (http/delete url {:body "goodbye" :save-request? true})]
  (show "DELETE with a body" (:body resp) (sent resp)))

(let [resp (http/request {:method :copy :url url :body "x" :save-request? true})]
  (show "COPY" (:body resp) (sent resp)))

(defn part [name text & more]
  (apply hash-map :name name :content (ByteArrayInputStream. (.getBytes ^String text))
         :length (count text) more))

(let [resp (http/post url {:multipart [(part "note" "plain text" :mime-type "text/plain")
                                       (part "data" "some bytes")]})]
  (show "multipart POST of two streams of known length" (:body resp)
        (multipart/make-multipart-body (part "data" "some bytes"))))

(let [body (:body (http/get url {:as :stream}))]
  (show "response read as a stream" (slurp body) body))

(def propfind
  (host-eval 'clj-http.core
             '(fn [url]
                (doto (proxy [org.apache.http.client.methods.HttpRequestBase] []
                        (getMethod [] (.toUpperCase (name :propfind))))
                  (.setURI (java.net.URI. url))))))

(with-open [client (HttpClients/createDefault)]
  (let [request (propfind url)]
    (show "PROPFIND" (EntityUtils/toString (.getEntity (.execute client request))) request)))

(println "The keeping appender's fn kept" (count @kept) "events at INFO or above, the DEBUG ones fell under its threshold:")
(doseq [event @kept]
  (println " " (str (.getLevel event)) (first (string/split-lines (.getRenderedMessage event)))))

(.stop server 0)
(shutdown-agents)
